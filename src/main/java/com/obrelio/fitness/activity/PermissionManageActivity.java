/*
 * Shows whether storage and camera permissions are granted and lets the user act on each row. A
 * row whose permission is granted opens the system permission settings when tapped. A row without
 * it requests the permission through PermissionHelper, and the grant callback switches its label
 * to the granted style. The whole view is rebuilt in onResume, so labels and listeners match the
 * current state each time the screen returns to the foreground, for example after the user changes
 * permissions in settings.
 */
package com.obrelio.fitness.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.PermissionPageManagement;
import com.obrelio.fitness.util.permission.PermissionHelper;
import com.githang.statusbar.StatusBarCompat;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class PermissionManageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here rather than in onCreate re-checks the permissions on each return to the
        // screen and replaces both row listeners.
        initView();
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        TextView permission_storage_status = findViewById(R.id.permission_storage_status);
        String[] strings = null;
        // From API 33 (TIRAMISU) storage is checked through READ_MEDIA_IMAGES alone; earlier
        // versions check the library's whole storage group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            strings = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        } else {
            strings = Permission.Group.STORAGE;
        }
        if (AndPermission.hasPermissions(this, strings)) {
            permission_storage_status.setTextColor(getResources().getColor(R.color.theme_color));
            permission_storage_status.setText("已授权");
            // Already granted, so the tap leads only to the system settings page, where the user
            // can change the permission.
            findViewById(R.id.permission_storage_parent).setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    new PermissionPageManagement(PermissionManageActivity.this).goToSetting();
                }
            });
        } else {
            permission_storage_status.setTextColor(getResources().getColor(R.color.color_status_E55B3D));
            permission_storage_status.setText("未授权");
            findViewById(R.id.permission_storage_parent).setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The lambda updates just the label text and color; the row keeps this
                        // request listener until the next onResume rebinds it.
                        PermissionHelper.with(getActivity()).permission("android.permission.READ_MEDIA_IMAGES").execute(PermissionHelper.getPermissionContent(getContext(), 1), () -> {
                            permission_storage_status.setTextColor(getResources().getColor(R.color.theme_color));
                            permission_storage_status.setText("已授权");
                        });
                    } else {
                        // Below API 33 the request names the read and write storage permissions
                        // individually.
                        PermissionHelper.with(getActivity()).permission(Permission.WRITE_EXTERNAL_STORAGE,
                                Permission.READ_EXTERNAL_STORAGE).execute(PermissionHelper.getPermissionContent(getContext(), 1), () -> {
                            permission_storage_status.setTextColor(getResources().getColor(R.color.theme_color));
                            permission_storage_status.setText("已授权");
                        });
                    }

                }
            });
        }

        TextView permission_camera_status = findViewById(R.id.permission_camera_status);
        // The camera row follows the same pattern as storage, without a version split.
        if (AndPermission.hasPermissions(this, Permission.Group.CAMERA)) {
            permission_camera_status.setTextColor(getResources().getColor(R.color.theme_color));
            permission_camera_status.setText("已授权");
            findViewById(R.id.permission_camera_parent).setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    new PermissionPageManagement(PermissionManageActivity.this).goToSetting();
                }
            });
        } else {
            permission_camera_status.setTextColor(getResources().getColor(R.color.color_status_E55B3D));
            permission_camera_status.setText("未授权");
            findViewById(R.id.permission_camera_parent).setOnClickListener(new OnMultipleClickListener() {
                @Override
                protected void onMultipleClick(View v) {
                    // Same flow as the storage request, but with a different explanatory-content
                    // index passed to getPermissionContent.
                    PermissionHelper.with(getActivity()).permission(Permission.CAMERA).execute(PermissionHelper.getPermissionContent(getContext(), 0), () -> {
                        permission_camera_status.setTextColor(getResources().getColor(R.color.theme_color));
                        permission_camera_status.setText("已授权");
                    });
                }
            });
        }
    }
}
