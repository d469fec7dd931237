/*
 * Runs one runtime permission request through AndPermission for an activity or for a fragment's
 * activity. Calls go in order: a constructor reached through PermissionHelper.with, then
 * permission to set the request, then execute, which builds a PermissionDetailFragment and starts
 * the request. Both outcomes dismiss that fragment. A grant calls the listener, and a denial shows
 * either a settings prompt or a toast.
 */
package com.obrelio.fitness.util.permission;

import android.app.Fragment;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.fragment.dialog.PermissionDetailFragment;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

/**
 * 构建权限请求
 * */

public class PermissionBuilder {
    private final FragmentActivity mActivity;
    private final RuntimeOption mOption;
    private PermissionRequest mRequest;
    private PermissionDetailFragment mDetailFragment;

    //在FragmentActivity中构建请求
    PermissionBuilder(FragmentActivity activity){
        mActivity = activity;
        mOption = AndPermission.with(mActivity).runtime();
    }

    //在Fragment中构建请求
    PermissionBuilder(Fragment fragment){
        // Also throws when the fragment has no activity, since null fails the instanceof check.
        if (!(fragment.getActivity() instanceof FragmentActivity)){
            throw new RuntimeException("必须在FragmentActivity中使用！！！！！！！！！！！！！！！！！！");
        }
        mActivity = (FragmentActivity) fragment.getActivity();
        mOption = AndPermission.with(fragment).runtime();
    }

    public PermissionBuilder permission(String...permissions){
        // Each call replaces mRequest, so only the last set of permissions is requested; execute
        // needs one of these calls to have run first.
        mRequest = mOption.permission(permissions);
        return this;
    }

    public PermissionBuilder permission(String[]... permissions){
        mRequest = mOption.permission(permissions);
        return this;
    }

    /**
     * 开始请求权限
     * @param detailText  权限请求详情
     * @param listener  权限已申请监听器
     * */
    public void execute(String detailText, PermissionListener listener){
        // Created before the request starts so that both callbacks below can dismiss it;
        // dismissAllowingStateLoss lets that happen even after the activity's state is saved.
        mDetailFragment = PermissionDetailFragment.create(mActivity, detailText);

        mRequest
                .onDenied(permissions -> {       //被拒绝
                    mDetailFragment.dismissAllowingStateLoss();

                    // 这些权限被用户总是拒绝。
                    if (AndPermission.hasAlwaysDeniedPermission(mActivity, permissions)) {
                        // Reached when a permission was denied with never asking again, which only
                        // the system settings can undo, so the dialog points there instead of
                        // showing the toast.
                        showErrorDialog();
                    }else{
                        Toast.makeText(mActivity, "权限获取失败!", Toast.LENGTH_LONG).show();
                    }
                })
                .onGranted(permissions -> {     //用户同意了
                    mDetailFragment.dismissAllowingStateLoss();
                    if(listener != null){
                        listener.onGranted();
                    }
                })
                .start();

    }

    private void showErrorDialog(){
        MyAlertFragment.builder()
                .setTitle("温馨提示")
                .setContent("无法获取权限，您需要手动设置开启权限")
                .setLeftText("取消")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment dialog, View dialogView) {
                        dialog.dismiss();
                    }
                })
                .setRightText("去设置")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment dialog, View dialogView) {
                        dialog.dismiss();
                        // Opens the app's permission settings page with request code 1.
                        AndPermission.with(mActivity).runtime().setting().start(1);
                    }
                })
                .create(mActivity);
    }
}
