/*
 * Callback interface with two result methods, each taking an int result code and a message.
 */
package com.evmerel.account.oauth;

public interface CreateVivoAuthorizationResultCallback {

     void onCreateVivoAuthorizationResult(int resultCode, String msg);

     void onQuickOauthResult(int resultCode, String msg);

}
