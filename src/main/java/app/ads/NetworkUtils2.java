/*
 * Keeps the application context given to init and reports the connected active network as a
 * NetworkInfo2 carrying the platform's type code, and until init has run every query reports no
 * network.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The active network of the process context set by init. */
public final class NetworkUtils2 {
    /**
     * Volatile so that a context set on one thread is seen by queries on another.
     */
    private static volatile Context context;

    private NetworkUtils2() {}

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static NetworkInfo2 getActiveNetwork() {
        Context ctx = context;
        if (ctx == null) return null;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected is treated as none.
        return info == null || !info.isConnected() ? null : new NetworkInfo2(info.getType());
    }

    /** -1 with no network. */
    public static int getNetworkType() {
        NetworkInfo2 info = getActiveNetwork();
        return info == null ? -1 : info.getType();
    }
}
