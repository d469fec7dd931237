/*
 * Decides what happens after the login check sent by requestIncrementOauth. A 200 status with
 * isLogin true binds the flow's OAuth service directly. Any other answer opens the account login
 * screen for the flow's Activity and app id, with the flow registered as the manager's listener.
 */
package com.evmerel.account.oauth;

/**
 * Oauth pre login callback
 */
public final class OauthLoginCallback implements AccountLoginCallback {

    public final OauthLoginFlow oauth;

    public OauthLoginCallback(OauthLoginFlow oauth) {
        this.oauth = oauth;
    }

    @Override
    public final void onAccountLogin(int statCode, boolean isLogin, String message) {//isLogin 登录标识
        AccountLogger
                .logInfo("VivoAPKOauth                                                                             ", "account stat : " + statCode + ",isLogin?" + isLogin + ", message:" + message);
        if (statCode == 200 && isLogin) {
            AccountLogger.logInfo("VivoAPKOauth                                                                             ", "account already log in");
            oauth.bindOauthService();
        } else {
            // If the Activity has been collected, neither the service bind nor the login screen
            // happens.
            if (oauth.activityRef != null && oauth.activityRef.get() != null) {
                // 通过授权管理实现登录跳转
                oauth.accountManager.bindWithListener(oauth);
                oauth.accountManager.startLoginActivity(oauth.context.getPackageName(), oauth.activityRef.get(), oauth.config.mAppID);
            }
        }
    }
}
