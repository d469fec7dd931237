/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Permissions already granted are reported granted, the others denied (no prompt: the device asks the user). */
package com.yanzhenjie.permission;

/**
 * The library's provider is androidx's FileProvider under its own name.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
