/*
 * Receives a login outcome as a result code, a login flag and a string.
 */
package com.evmerel.account.oauth;

public interface AccountLoginCallback {
    void onAccountLogin(int resultCode, boolean isLogin, String codeOrMsg);
}
