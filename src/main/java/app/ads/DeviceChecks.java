package app.ads;

import android.content.Context;
import android.os.PowerManager;

import java.security.SecureRandom;

/** Device and package checks of the push client. */
public final class DeviceChecks {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private DeviceChecks() {
    }

    public static boolean isInteractive(Context context) {
        try {
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        } catch (Exception e) {
            return false;
        }
    }

    /** Version code of the push service's package (this app's); 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
