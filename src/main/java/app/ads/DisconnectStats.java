package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.push.service.W0_2;
import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.List;

/** Binder reads of vendor id services, the hand-over of tiny data batches and the disconnection stats. */
public final class DisconnectStats {
    private DisconnectStats() {}

    /** Asks the service (code 1) for the id of this package and signature. */
    public static Object bind(IBinder binder, String packageName, String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(packageName);
            data.writeString(id);
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Big-endian int of the first four bytes. */
    public static int readInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /**
     * Adds the disconnections and their duration to the host's totals in the service's
     * preferences and keeps the last one's details.
     */
    public static void onDisconnection(XMPushService service, String host, boolean connected, long startTime, int errorCode,
                                       long duration, int networkType, int retryCount, String reason, int count) {
        SharedPreferences prefs = service.getSharedPreferences("sp_disconnect_stats", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(host + "_count", prefs.getInt(host + "_count", 0) + count)
                .putLong(host + "_duration", prefs.getLong(host + "_duration", 0L) + duration)
                .putString(host + "_last", connected + "," + startTime + "," + errorCode + "," + networkType + ","
                        + retryCount + "," + reason)
                .apply();
    }

    /** Hands a copy of the batch to the upload job; an empty batch is dropped. */
    public static void upload(XMPushService service, W0_2 task, List items) {
        if (items == null || items.isEmpty()) return;
        task.send(service, new ArrayList(items));
    }
}
