/*
 * Runnable for login-page transitions, chosen by mode. Mode 0 clears requesting, quits the page if
 * a helper exists, restores system bar styling and emits "700001". Mode 1 quits the page and
 * resets immersive mode even if quitting throws. Any other mode sets requesting and requests a new
 * token with the controller's auth timeout. TokenCallbackTask posts mode 2 for its single retry.
 */
package app.auth;

import android.util.Log;

import com.obrelio.fitness.MainActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 授权页相关 Runnable：mode=0 切换其它登录方式，mode=1 退出授权页，其余重新拉起授权页。
 */
public final class SwitchLoginTask implements Runnable {
    public final OneClickAuth controller;
    public final MainActivity activity;
    public final int mode;

    public SwitchLoginTask(OneClickAuth controller, MainActivity activity, int mode) {
        this.controller = controller;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                controller.requesting = false;
                // The helper may be null here, so the quit is guarded, but the state reset and
                // event still happen.
                PhoneNumberAuthHelper authHelper = controller.authHelper;
                if (authHelper != null) {
                    try { authHelper.quitLoginPage(); } catch (Exception e) { Log.e("AppTag", "quitLoginPage on other login failed", e); }
                }
                activity.setApplySystemBarStyle(true);
                controller.emitEvent(null, "700001", "user switch other login", null);
                break;
            case 1:
                try {
                    controller.authHelper.quitLoginPage();
                } catch (Exception e) {
                    Log.e("AppTag", "quitLoginPage failed", e);
                } finally {
                    // In finally so immersive mode is reset even when quitLoginPage throws,
                    // including a NullPointerException from a null helper, which the catch also
                    // handles.
                    OneClickAuth.resetImmersive(activity);
                }
                break;
            default:
                controller.requesting = true;
                // requesting is set before the call, so the flag is already true while the new
                // request is in progress.
                controller.requestLoginToken(activity, controller.authTimeoutMs, true);
                break;
        }
    }
}
