/*
 * Parses a token-callback body and acts on its mode and "code". Mode 0, the success callback, goes
 * first to the prepare path while pendingResult is set. Otherwise it handles the page-shown,
 * page-exists and default codes. Any other mode either fails the pending prepare or resets request
 * state and emits the failure. The decor view tag "one_click_auth_retry" is shared with
 * SwitchLoginTask and limits the page-exists retry to one attempt.
 */
package app.auth;

import app.receiver.AppStateHolder;


import android.util.Log;

import com.obrelio.fitness.MainActivity;

import org.json.JSONObject;

/**
 * Token 回调 Runnable（mode=0 成功，其余失败）。
 */
public final class TokenCallbackTask implements Runnable {
    public final AppStateHolder holder;
    public final int mode;
    public final MainActivity activity;
    public final String body;

    public TokenCallbackTask(AppStateHolder holder, MainActivity activity, String body, int mode) {
        this.holder = holder;
        this.activity = activity;
        this.body = body;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            OneClickAuth controller = (OneClickAuth) holder.store;
            JSONObject jsonObj = OneClickAuth.parseJsonOrEmpty(body);
            // optString defaults turn missing fields into empty strings, so a body without "code"
            // matches no specific branch and falls to the final else.
            String code = jsonObj.optString("code", "");
            String token = jsonObj.optString("token", "");
            String resultMsg = jsonObj.optString("msg", "");
            Log.d("AppTag", "onTokenSuccess code=" + code + " msg=" + resultMsg);
            // Route to prepare completion if awaiting checkEnvAvailable
            if (controller.pendingResult != null && ("600000".equals(code) || "600024".equals(code))) {
                Log.d("AppTag", "env check passed, start accelerateLoginPage");
                controller.authHelper.accelerateLoginPage(controller.prepareTimeoutMs, new AccelerateLoginCallback(controller));
            } else if (controller.pendingResult != null) {
                Log.w("AppTag", "unexpected code during prepare: " + code);
                controller.completePrepare(code, resultMsg, false);
            } else if ("600001".equals(code)) {
                // 授权页已拉起
                Log.d("AppTag", "auth page presented");
                controller.emitEvent(null, code, resultMsg, null);
            } else if ("600002".equals(code)) {
                // 授权页已存在时退出后重试一次
                controller.requesting = false;
                controller.authHelper.quitLoginPage();
                activity.setApplySystemBarStyle(true);
                // The first "600002" whose message contains "已存在" sets the tag and posts a retry
                // after 300 ms. A second one sees the tag, clears it and emits the event instead
                // of retrying again.
                if (resultMsg != null && resultMsg.contains("已存在") && !"one_click_auth_retry".equals(activity.getWindow().getDecorView().getTag())) {
                    activity.getWindow().getDecorView().setTag("one_click_auth_retry");
                    Log.d("AppTag", "auth page exists, retry after quit");
                    controller.mainHandler.postDelayed(new SwitchLoginTask(controller, activity, 2), 300);
                } else {
                    activity.getWindow().getDecorView().setTag(null);
                    controller.emitEvent(null, code, resultMsg, null);
                }
            } else {
                // The event is emitted for every remaining code, with token passed as null when
                // empty, before any state cleanup below.
                controller.emitEvent(null, code, resultMsg, token.isEmpty() ? null : token);
                // A success with a token clears requesting and the retry tag, then closes the page
                // and restores system bar styling.
                if ("600000".equals(code) && !token.isEmpty()) {
                    controller.requesting = false;
                    activity.getWindow().getDecorView().setTag(null);
                    controller.authHelper.quitLoginPage();
                    activity.setApplySystemBarStyle(true);
                } else if ("700000".equals(code) || "700001".equals(code)) {
                    // 取消或切换登录：重置请求状态
                    controller.requesting = false;
                    activity.getWindow().getDecorView().setTag(null);
                    activity.setApplySystemBarStyle(true);
                }
            }
        } else {
            OneClickAuth controller = (OneClickAuth) holder.store;
            JSONObject jsonObj = OneClickAuth.parseJsonOrEmpty(body);
            String code = jsonObj.optString("code", "");
            String resultMsg = jsonObj.optString("msg", "");
            Log.d("AppTag", "onTokenFailed code=" + code + " msg=" + resultMsg);
            // A failure during prepare only completes the prepare; requesting and system bar
            // styling are left untouched.
            if (controller.pendingResult != null) {
                controller.completePrepare(code, resultMsg, false);
                return;
            }
            controller.requesting = false;
            activity.setApplySystemBarStyle(true);
            controller.emitEvent(null, code, resultMsg, null);
        }
    }
}
