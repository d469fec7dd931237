/*
 * Static entry point that creates PermissionBuilder objects and maps a permission type constant to
 * its hint string resource.
 */
package com.obrelio.fitness.util.permission;

import android.app.Fragment;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.R;

/**
 * 权限工具， 帮助我们进行权限的申请
 * */

public class PermissionHelper {
    /**
     * Values accepted by the type argument of getPermissionContent.
     */
    public static final int PERMISSION_CAMERA = 0;  //相机权限
    public static final int PERMISSION_EXTERNAL = 1;    //外部存储权限

    public static PermissionBuilder with(FragmentActivity activity){
        return new PermissionBuilder(activity);
    }

    public static PermissionBuilder with(Fragment fragment){
        return new PermissionBuilder(fragment);
    }

    /**
     * Any type other than the two constants, such as 5, falls to the default hint; the context is
     * used only to read string resources.
     */
    public static String getPermissionContent(Context context, int permissionType){
        switch (permissionType){
            case PERMISSION_CAMERA:
                return context.getResources().getString(R.string.PERMISSION_CAMERA_HINT);

            case PERMISSION_EXTERNAL:
                return context.getResources().getString(R.string.PERMISSION_EXTERNAL_HINT);

            default:
                return context.getResources().getString(R.string.PERMISSION_DEFAULT_HINT);
        }
    }
}
