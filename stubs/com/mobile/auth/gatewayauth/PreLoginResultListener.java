// Stand-in for the carrier number-auth (one-click login) SDK: answer of accelerateLoginPage (pre-fetching the number).
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
