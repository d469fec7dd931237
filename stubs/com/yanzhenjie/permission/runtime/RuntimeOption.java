/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Permissions already granted are reported granted, the others denied (no prompt: the device asks the user). */
package com.yanzhenjie.permission.runtime;

import android.content.Context;

public class RuntimeOption {
    private final Context mContext;

    public RuntimeOption(Context context) {
        mContext = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mContext, permissions);
    }
}
