/*
 * Routes clicks from the one-click login authorization page to the OneClickAuth controller. A
 * control click with code "700000" only cancels the login. Code "700002" from an Activity also
 * schedules auto-agree. Every other code is passed to emitEvent with the checkbox state read from
 * the extra JSON. A click on the custom view runs SwitchLoginTask in mode 0 on the UI thread.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;

import com.obrelio.fitness.MainActivity;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;

/**
 * 一键登录授权页控件点击与自定义视图点击回调。
 */
public final class AuthClickHandler implements AuthUIControlClickListener, CustomInterface {
    public final OneClickAuth controller;
    public final MainActivity activity;

    public AuthClickHandler(OneClickAuth controller, MainActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * @param params  click event code
     * @param context current activity
     * @param jsonObj extra json data, may contain "isChecked"
     */
    @Override
    public void onClick(String params, Context context, String jsonObj) {
        if ("700000".equals(params)) {
            controller.cancelLogin(activity);
            return;
        }
        if ("700002".equals(params) && context instanceof Activity) {
            controller.scheduleAutoAgree((Activity) context);
        }
        // Stays null when the JSON is null, empty, lacks "isChecked" or fails to parse, so
        // emitEvent then gets null rather than false.
        Boolean checked = null;
        if (jsonObj != null && !jsonObj.isEmpty()) {
            try {
                if (jsonObj.contains("isChecked")) {
                    checked = OneClickAuth.parseJsonOrEmpty(jsonObj).optBoolean("isChecked");
                }
            } catch (Exception ignored) {}
        }
        // Reached for "700002" as well, after the auto-agree is scheduled.
        controller.emitEvent(checked, params, null, null);
    }

    /**
     * Mode 0 clears requesting, quits the login page, restores system bar styling and emits code
     * "700001".
     */
    @Override
    public void onClick(Context context) {
        // 用户选择其它方式登录，退出授权页并通知调用方
        activity.runOnUiThread(new SwitchLoginTask(controller, activity, 0));
    }
}
