/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Missing permissions are asked for with the system's prompt (PermissionActivity) and reported from the user's answer. */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.runtime.RuntimeOption;

public class AndPermission {

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    public static Options with(android.app.Fragment fragment) {
        return new Options(fragment.getActivity());
    }

    /** Whether every permission is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** True when one of the denied permissions is denied for good (the system no longer asks). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, java.util.List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
        }
        return false;
    }

    public static class Options {
        private final Context mContext;

        Options(Context context) {
            mContext = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(mContext);
        }
    }
}
