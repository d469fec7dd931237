package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network type of the device: 0 Wi-Fi, 1 mobile, -1 none or unknown. */
public final class NetworkUtils2 {
    private NetworkUtils2() {
    }

    public static int getNetworkType() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
        } catch (Exception e) {
            return -1;
        }
    }
}
