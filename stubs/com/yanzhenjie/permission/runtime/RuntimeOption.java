/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Permissions already granted are reported granted, the others denied (no prompt: the device asks the user). */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class RuntimeOption implements com.yanzhenjie.permission.runtime.option.RuntimeOption {
    private final Context mContext;

    public RuntimeOption(Context context) {
        mContext = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mContext, permissions);
    }

    /** The permissions of all the groups. */
    public PermissionRequest permission(String[]... groups) {
        java.util.List<String> all = new java.util.ArrayList<>();
        for (String[] group : groups) all.addAll(java.util.Arrays.asList(group));
        return new PermissionRequest(mContext, all.toArray(new String[0]));
    }

    /** The app's page in the system settings. */
    public Setting setting() {
        return new Setting();
    }

    public class Setting {
        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null));
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            } else {
                mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
