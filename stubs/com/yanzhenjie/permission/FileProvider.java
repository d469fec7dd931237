/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Missing permissions are asked for with the system's prompt (PermissionActivity) and reported from the user's answer. */
package com.yanzhenjie.permission;

/**
 * The library's provider is androidx's FileProvider under its own name.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
