package com.evmerel.account.oauth;

/** Answer of {@link Oauth#requestUserInfo}. */
public interface UserInfoCallback {
    void onUseInfoResult(UserInfoResult result);
}
