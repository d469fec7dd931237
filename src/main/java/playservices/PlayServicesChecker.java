/*
 * Checks whether any package installer session on the device targets the Play services package,
 * which means an install or update of it is under way.
 */
package playservices;

import android.content.Context;
import android.content.pm.PackageInstaller;

/** Whether Play services is being installed or updated right now. */
public final class PlayServicesChecker {
    private PlayServicesChecker() {
    }

    public static boolean isUpdating(Context context) {
        // Any failure while reading the sessions counts as not updating.
        try {
            for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
                if ("com.google.android.gms".equals(session.getAppPackageName())) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
