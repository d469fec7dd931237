/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Permissions already granted are reported granted, the others denied (no prompt: the device asks the user). */
package com.yanzhenjie.permission.runtime;

public final class Permission {
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
}
