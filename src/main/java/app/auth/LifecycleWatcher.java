/*
 * Application-wide lifecycle callback that reacts only to SDK activities, matched by exact class
 * name. The protocol WebView activity gets LayoutAdjustTask mode 1 when created and mode 0 on
 * every resume. The login-auth and privacy-dialog activities call scheduleAutoAgree on each
 * resume. All other callbacks do nothing.
 */
package app.auth;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 授权 SDK 相关 Activity 的生命周期监听器。
 */
public final class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    public final OneClickAuth controller;

    public LifecycleWatcher(OneClickAuth controller) {
        this.controller = controller;
    }

    @Override public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (!"com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity".equals(activity.getClass().getName())) return;
        // Posting to the decor view runs the adjustment on the UI thread after onActivityCreated
        // returns, not inside it.
        activity.getWindow().getDecorView().post(new LayoutAdjustTask(this, activity, 1));
    }

    @Override public final void onActivityStarted(Activity activity) {}
    @Override public final void onActivityResumed(Activity activity) {
        // 协议 WebView 页恢复时重新应用沉浸式状态栏
        if ("com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity".equals(activity.getClass().getName())) {
            // A resume only reapplies the status-bar style; the title and WebView move from
            // creation is not repeated, and the return skips the auto-agree check.
            activity.getWindow().getDecorView().post(new LayoutAdjustTask(this, activity, 0));
            return;
        }
        // 授权页与隐私弹窗
        if ("com.mobile.auth.gatewayauth.LoginAuthActivity".equals(activity.getClass().getName()) || "com.mobile.auth.gatewayauth.PrivacyDialogActivity".equals(activity.getClass().getName())) {
            controller.scheduleAutoAgree(activity);
        }
    }
    @Override public final void onActivityPaused(Activity activity) {}
    @Override public final void onActivityStopped(Activity activity) {}
    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override public final void onActivityDestroyed(Activity activity) {}
}
