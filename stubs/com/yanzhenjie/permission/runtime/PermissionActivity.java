/* Stand-in for AndPermission 2.0.3 (not served): only the members the app calls. Missing permissions are asked for with the system's prompt (PermissionActivity) and reported from the user's answer. */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/** The library's own transparent screen: it puts up the system's prompt and hands the answer to the request. */
public class PermissionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "permissions";
    /** The request waiting for the user's answer. */
    private static PermissionRequest sRequest;

    static void ask(Context context, PermissionRequest request, List<String> permissions) {
        sRequest = request;
        Intent intent = new Intent(context, PermissionActivity.class).putExtra(KEY_PERMISSIONS, permissions.toArray(new String[0]));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = sRequest;
        sRequest = null;
        finish();
        if (request != null) request.report();
    }
}
