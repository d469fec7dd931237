/* Stand-in for the Aliyun phone-number auth SDK (carrier one-click login; not served): only the members the old login screen calls. The environment check passes and the auth page counts as shown; the token comes only when the user logs in on that page. Take the sign-in branch's fuller stand-in over this one when merging. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper sInstance;

    private TokenResultListener mListener;
    private String mSecret;
    private boolean mPageShown;

    private PhoneNumberAuthHelper() {
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) sInstance = new PhoneNumberAuthHelper();
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public void setAuthSDKInfo(String secretInfo) {
        mSecret = secretInfo;
    }

    public void checkEnvAvailable(int type) {
        if (mListener == null) return;
        if (mSecret == null || mSecret.isEmpty()) {
            mListener.onTokenFailed("{\"code\":\"600017\",\"msg\":\"AppID、Appkey解析失败\"}");
        } else {
            mListener.onTokenSuccess("{\"code\":\"600024\",\"msg\":\"终端支持认证\"}");
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (mListener == null) return;
        if (mPageShown) {
            mListener.onTokenFailed("{\"code\":\"600002\",\"msg\":\"授权页已存在\"}");
            return;
        }
        mPageShown = true;
        mListener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"唤起授权页成功\"}");
    }

    public void quitLoginPage() {
        mPageShown = false;
    }
}
