/*
 * Drives the carrier one-click login through PhoneNumberAuthHelper, which reports every step to
 * this listener. check must run first: it sets up the helper and asks whether the environment can
 * be used. A reply carrying 600024 opens the auth page, and a reply carrying 600000 hands its
 * token to the server's quickLogin call. A good server reply with a token header stores the token
 * and user id, closes the auth page and opens MainActivity. A failure callback or a rejected reply
 * only closes the page, and other codes are ignored.
 */
package com.obrelio.fitness.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.activity.MainActivity;
import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.QuickLoginParam;
import com.obrelio.fitness.net.result.LoginResult;
import com.obrelio.fitness.net.service.OAth;
import com.obrelio.fitness.util.UserStore;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.view.IQuickLoginView;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One-click login with the carrier's number auth: when the device supports it the auth page is
 * opened; its token is exchanged with the server for the session token, as the SMS login does.
 * Any failure leaves the user on the SMS login screen.
 */
public class QuickLoginPresenter implements TokenResultListener {

    private static final String AUTH_SECRET = "YOUR_AUTH_SECRET";

    /**
     * Serves both as the context for the helper and as the screen that starts MainActivity after
     * login.
     */
    private final FragmentActivity mActivity;
    private final IQuickLoginView mView;
    /**
     * Set in check; the callbacks use it to open or close the auth page.
     */
    private PhoneNumberAuthHelper mHelper;

    public QuickLoginPresenter(FragmentActivity activity, IQuickLoginView view) {
        mActivity = activity;
        mView = view;
    }

    public void check() {
        // Registers this presenter as the listener, so the results of both checkEnvAvailable and
        // getLoginToken arrive in onTokenSuccess or onTokenFailed.
        mHelper = PhoneNumberAuthHelper.getInstance(mActivity, this);
        mHelper.setAuthSDKInfo(AUTH_SECRET);
        mHelper.checkEnvAvailable(2); // 2: the login service
    }

    @Override
    public void onTokenSuccess(String ret) {
        // ret is a JSON string. A malformed or null one parses to an empty object whose code is
        // empty, so neither branch runs.
        JSONObject json = parse(ret);
        String code = json.optString("code");
        if ("600024".equals(code)) {
            // 环境可用，拉起授权页
            mHelper.getLoginToken(mActivity, 5000);
        } else if ("600000".equals(code)) {
            // This reply carries the carrier access token, which the server trades for the app's
            // session token.
            quickLogin(json.optString("token"));
        }
    }

    @Override
    public void onTokenFailed(String ret) {
        mHelper.quitLoginPage();
    }

    private void quickLogin(String accessToken) {
        NetService.getHttpClient().create(OAth.class).quickLogin(new QuickLoginParam(accessToken)).enqueue(new CallBackImpl<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // A reply that fails the shared status check ends the attempt. Every exit of this
                // method closes the auth page.
                if (!Utils.handleStatus(response.body())) {
                    mHelper.quitLoginPage();
                    return;
                }
                // The session token comes in a response header, not in the body; without it the
                // login is abandoned.
                String token = response.headers().get(LoginResult.TOKEN);
                if (TextUtils.isEmpty(token)) {
                    mHelper.quitLoginPage();
                    return;
                }
                // Token and user id are stored before MainActivity starts, because NetService's
                // interceptor reads the token from UserStore for each later request.
                UserStore.setUserToken(token);
                UserStore.setUserId(response.body().result);
                mHelper.quitLoginPage();
                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
                mView.quickLoginSuccess();
            }
        });
    }

    private static JSONObject parse(String ret) {
        try {
            return new JSONObject(ret);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
