/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Missing permissions are asked for with the system's prompt (PermissionActivity) and reported from the user's answer. */
package com.yanzhenjie.permission.runtime;

import android.content.Context;

public class RuntimeOption implements com.yanzhenjie.permission.runtime.option.RuntimeOption {
    private final Context mContext;

    public RuntimeOption(Context context) {
        mContext = context;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mContext, permissions);
    }

    @Override
    public PermissionRequest permission(String[]... groups) {
        java.util.List<String> all = new java.util.ArrayList<>();
        for (String[] group : groups) all.addAll(java.util.Arrays.asList(group));
        return new PermissionRequest(mContext, all.toArray(new String[0]));
    }

    @Override
    public com.yanzhenjie.permission.runtime.setting.SettingRequest setting() {
        return new com.yanzhenjie.permission.runtime.setting.SettingRequest(mContext);
    }
}
