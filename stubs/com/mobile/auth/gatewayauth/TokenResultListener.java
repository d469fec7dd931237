// Stand-in for the carrier number-auth (one-click login) SDK: receives the SDK's result codes as JSON
// ({"code": "600000", "msg": ..., "token": ...}).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
