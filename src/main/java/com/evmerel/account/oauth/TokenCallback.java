/*
 * Callback interface that receives a single token string.
 */
package com.evmerel.account.oauth;

public interface TokenCallback {
    void onTokenReceived(String token);
}
