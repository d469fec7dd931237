/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Missing permissions are asked for with the system's prompt (PermissionActivity) and reported from the user's answer. */
package com.yanzhenjie.permission.runtime.option;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

/** What a runtime request can ask for. */
public interface RuntimeOption {
    PermissionRequest permission(String... permissions);

    PermissionRequest permission(String[]... groups);

    SettingRequest setting();
}
