// Stand-in for the carrier number-auth (one-click login) SDK's entry point. The device here has a
// SIM of one carrier with mobile data, so the SDK's success path runs: checkEnvAvailable answers
// 600024, accelerateLoginPage pre-fetches the number, getLoginToken opens the auth page
// (LoginAuthActivity, reported as 600001) and a tap on its login button with the privacy box
// checked delivers 600000 with a token issued for the SIM's number (SIM_NUMBER, shown masked); the
// carrier tells an app's server that number for the token (numberOf). A failure happens only when
// a caller sets it with failNext.
// Results reach the listeners on the main thread, as JSON {"code", "msg", "token"?}.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    public static final String VENDOR = "CMCC";
    /** The number of the SIM in this device. */
    public static final String SIM_NUMBER = "13800000000";
    public static final String MASKED_NUMBER = SIM_NUMBER.substring(0, 3) + "****" + SIM_NUMBER.substring(7);
    /** The tokens the carrier has issued, each with the number it stands for. */
    private static final Map<String, String> issued = new ConcurrentHashMap<>();
    private static PhoneNumberAuthHelper instance;
    private static String[] nextFailure;

    final Context context;
    final Handler main = new Handler(Looper.getMainLooper());
    final PnsReporter reporter = new PnsReporter();
    TokenResultListener listener;
    AuthUIControlClickListener clickListener;
    AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    String sdkInfo;
    boolean userControlsCancel;
    boolean numberFetched;
    AuthRegisterXmlConfig xmlConfig;
    boolean expandCheckedScope;
    final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    /** Pages of this SDK now open (auth page, privacy alert, protocol page). */
    final List<Activity> pages = new ArrayList<>();

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper(context);
        instance.listener = listener;
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    /** Makes the next getLoginToken or accelerateLoginPage call fail with this code and message. */
    public static void failNext(String code, String msg) {
        nextFailure = new String[]{code, msg};
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener l) {
        clickListener = l;
    }

    public void setAuthListener(TokenResultListener l) {
        listener = l;
    }

    public void userControlAuthPageCancel() {
        userControlsCancel = true;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    /** With true, the privacy box takes taps on a larger area around it. */
    public void expandAuthPageCheckedScope(boolean expand) {
        expandCheckedScope = expand;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    /** The stand-in shows no loading view of its own. */
    public void hideLoginLoading() {
    }

    public void checkEnvAvailable(int type) {
        if (sdkInfo == null) tokenFailed("600008", "秘钥未设置");
        else tokenSuccess(json("600024", "终端支持认证", null));
    }

    public void accelerateLoginPage(int timeoutMs, final PreLoginResultListener l) {
        final String[] failure = takeFailure();
        main.post(() -> {
            if (failure != null) {
                l.onTokenFailed(VENDOR, json(failure[0], failure[1], null));
            } else {
                numberFetched = true;
                l.onTokenSuccess(VENDOR);
            }
        });
    }

    public void clearPreInfo() {
        numberFetched = false;
    }

    public void getLoginToken(Context from, int timeoutMs) {
        String[] failure = takeFailure();
        if (failure != null) {
            tokenFailed(failure[0], failure[1]);
            return;
        }
        Intent intent = new Intent(from, LoginAuthActivity.class);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    public void quitLoginPage() {
        for (Activity page : new ArrayList<>(pages)) page.finish();
        pages.clear();
    }

    private static String[] takeFailure() {
        String[] f = nextFailure;
        nextFailure = null;
        return f;
    }

    // ---- called by the stand-in pages ----

    void pageShown() {
        tokenSuccess(json("600001", "唤起授权页成功", null));
    }

    void click(String code, Context page, String json) {
        if (clickListener != null) clickListener.onClick(code, page, json);
    }

    /** Login with consent: the carrier answers the number's token. */
    void login() {
        numberFetched = true;
        String token = UUID.randomUUID().toString().replace("-", "");
        issued.put(token, SIM_NUMBER);
        tokenSuccess(json("600000", "获取token成功", token));
    }

    /** The carrier's answer to an app's server that asks with a token: the number, or null for a token it never issued. */
    public static String numberOf(String token) {
        return token == null ? null : issued.get(token);
    }

    /** Back on the auth page: the app closes it itself when it asked for that, else the SDK does. */
    void back(Activity page) {
        click("700000", page, null);
        if (!userControlsCancel) {
            quitLoginPage();
            tokenFailed("700000", "用户取消登录");
        }
    }

    private void tokenSuccess(final String ret) {
        final TokenResultListener l = listener;
        if (l != null) main.post(() -> l.onTokenSuccess(ret));
    }

    private void tokenFailed(String code, String msg) {
        final TokenResultListener l = listener;
        final String ret = json(code, msg, null);
        if (l != null) main.post(() -> l.onTokenFailed(ret));
    }

    static String json(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg).put("vendorName", VENDOR);
            if (token != null) o.put("token", token);
            return o.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
