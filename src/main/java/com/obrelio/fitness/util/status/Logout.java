/*
 * When a result signals an expired login, shows a blocking alert on the top activity. Confirming
 * the alert clears the stored token and restarts the app's task at the login and register screen.
 */
package com.obrelio.fitness.util.status;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.activity.LoginAndRegisterActivity;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.util.UserStore;
import com.blankj.utilcode.util.ActivityUtils;

public class Logout implements ICheckTask {

    @Override
    public void run(BaseResult result) {
        Activity activity = ActivityUtils.getTopActivity();
        // The alert needs a FragmentActivity to host it, so when there is no top activity, or it
        // is a plain Activity, nothing is shown.
        if (!(activity instanceof FragmentActivity))
            return;
        final FragmentActivity fragmentActivity = ((FragmentActivity) activity);
        // The alert is built with setCancelable(false), so the right button is the only way to
        // close it.
        MyAlertFragment.builder()
                .setTitle("提示")
                .setContent("登录失效，请重新登录")
                .setRightText("我知道了")
                .setCancelable(false)
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View view) {
                        fragment.dismiss();
                        // The token is removed only after the user confirms, not when the failing
                        // result arrives.
                        UserStore.removeUserToken();
                        Intent intent = new Intent(fragmentActivity,LoginAndRegisterActivity.class);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the current
                        // task, so pressing back cannot return to screens that used the expired
                        // login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        fragmentActivity.startActivity(intent);
                    }
                })
                .create(fragmentActivity);
    }
}
