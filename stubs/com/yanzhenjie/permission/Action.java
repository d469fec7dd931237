/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Missing permissions are asked for with the system's prompt (PermissionActivity) and reported from the user's answer. */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
