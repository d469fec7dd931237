/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. The runtime-permission options under the name the library gives them (runtime.RuntimeOption is the working one). */
package com.yanzhenjie.permission.runtime.option;

import com.yanzhenjie.permission.runtime.PermissionRequest;

public interface RuntimeOption {
    PermissionRequest permission(String... permissions);

    PermissionRequest permission(String[]... groups);
}
