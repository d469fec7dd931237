package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * A client of a bound vendor service: the context that binds, the connection, the service (or
 * what was read from it) once connected, state (2 = done) and the lock that waiters sleep on.
 */
public final class ServiceConnectionHolder {
    public final Context context;
    public final Object lock = new Object();
    public Object connection;
    public Object service;
    public volatile int state;

    public ServiceConnectionHolder(Context context) {
        this.context = context;
    }

    /** The SHA-1 of the app's first signing certificate in hex, or "" when it can't be read. */
    public static String resolveId(ServiceConnectionHolder holder) {
        try {
            PackageInfo info = holder.context.getPackageManager()
                    .getPackageInfo(holder.context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return "";
            byte[] sha1 = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            return new String(HexUtils.encodeHex(sha1));
        } catch (Exception e) {
            return "";
        }
    }
}
