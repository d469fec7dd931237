package app.auth;

import com.mobile.auth.gatewayauth.PreLoginResultListener;

import org.json.JSONObject;

/**
 * Answer of accelerateLoginPage: completes the pending prepare, with success when the number was
 * fetched, else with the SDK's code and message.
 */
public final class AccelerateLoginCallback implements PreLoginResultListener {
    public final OneClickAuth controller;

    public AccelerateLoginCallback(OneClickAuth controller) {
        this.controller = controller;
    }

    @Override
    public void onTokenSuccess(String vendor) {
        controller.completePrepare("600000", vendor, true);
    }

    @Override
    public void onTokenFailed(String vendor, String ret) {
        JSONObject jsonObj = OneClickAuth.parseJsonOrEmpty(ret);
        controller.completePrepare(jsonObj.optString("code", ""), jsonObj.optString("msg", ""), false);
    }
}
