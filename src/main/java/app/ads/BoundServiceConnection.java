package app.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.task.TaskRunnable;

/**
 * Connection to a vendor id service. On connect, kind 11 reads the Huawei open device id and kind
 * 12 binds through DisconnectStats, each on the light executor (TaskRunnable kinds 11 and 12).
 */
public final class BoundServiceConnection implements ServiceConnection {
    public final Object client;
    public final int kind;

    public BoundServiceConnection(ServiceConnectionHolder client, int kind) {
        this.client = client;
        this.kind = kind;
        client.connection = this;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        PowerStatsUtil.executeLight("BoundServiceConnection", new TaskRunnable(kind, binder, this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
