package com.evmerel.account.oauth;

/** Answer of {@link Oauth#isLogin}: whether an account is signed in on the account app. */
public interface VivoAccountLoginResult {
    void onLoginResult(boolean isLogin);
}
