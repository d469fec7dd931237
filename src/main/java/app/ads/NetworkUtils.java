/*
 * Reports whether the active network is connected and holds a shared list of network listeners.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Network state; items lists the network listeners. */
public final class NetworkUtils {
    /**
     * A copy-on-write list lets the listeners be iterated while others are added or removed.
     */
    public static final List items = new CopyOnWriteArrayList();

    private NetworkUtils() {}

    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
