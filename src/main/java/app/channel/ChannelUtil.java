package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's channel code, kept in the manifest as the application meta-data {@code CHANNEL}.
 * Null when the app has none.
 */
public final class ChannelUtil {
    public static final String META_KEY = "CHANNEL";

    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object code = info.metaData != null ? info.metaData.get(META_KEY) : null;
            return code != null ? String.valueOf(code) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
