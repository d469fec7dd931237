package com.obrelio.fitness.util.permission;

/**
 * 权限请求的监听器
 * */

public interface PermissionListener {
    /**
     * 权限已经被同意
     * */
    void onGranted();
}
