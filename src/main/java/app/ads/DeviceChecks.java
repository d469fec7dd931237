/*
 * Small device helpers give a random alphanumeric string, whether the screen is interactive, and
 * this app's version code.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.PowerManager;

import java.security.SecureRandom;

/** Device and package checks. */
public final class DeviceChecks {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private DeviceChecks() {}

    public static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn uniformly from the 62 letters and digits by SecureRandom, and a
        // length of 0 gives an empty string.
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    public static boolean isInteractive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not interactive.
        return pm != null && pm.isInteractive();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
