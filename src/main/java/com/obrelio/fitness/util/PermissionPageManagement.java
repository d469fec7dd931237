package com.obrelio.fitness.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where the user grants or revokes its permissions.
 */
public class PermissionPageManagement {

    private final Activity mActivity;

    public PermissionPageManagement(Activity activity) {
        mActivity = activity;
    }

    public void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(intent);
    }
}
