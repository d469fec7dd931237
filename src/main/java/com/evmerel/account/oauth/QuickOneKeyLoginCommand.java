/*
 * Sends an authorization request built from a QuickOauthConfig and turns the answer into a
 * callback. A non-zero stat passes the service message through, and a zero stat converts the
 * returned data Bundle to indented JSON text.
 */
package com.evmerel.account.oauth;

import android.os.Bundle;

/**获取一键登录信息的命令*/
public final class QuickOneKeyLoginCommand extends OauthCommand {
    public final CreateVivoAuthorizationResultCallback callback;
    public final QuickOauth.QuickOauthConfig config;

    public QuickOneKeyLoginCommand(CreateVivoAuthorizationResultCallback callback,
                                   QuickOauth.QuickOauthConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void prepareBundle(Bundle bundle) {
        // Copies the five config strings into the outgoing request bundle; a null config throws
        // here.
        bundle.putString("client_id", config.mClientId);
        bundle.putString("scope", config.mScope);
        bundle.putString("response_type", config.mResponseType);
        bundle.putString("oauthNonce", config.mNonce);
        bundle.putString("state", config.mState);
    }

    @Override
    public void onCommand(String commandId, Bundle result) {
        // A missing stat reads as 0 and counts as success here, unlike the login check, where only
        // 200 does.
        int stat = result.getInt("stat");
        String msg = result.getString("msg");
        AccountLogger.logInfo(logTag, "callBack commandID:" + commandId + ", stat : " + stat);
        if (stat != 0) {
            callback.onCreateVivoAuthorizationResult(stat, msg);
        } else {
            Bundle data = result.getBundle("data");
            // A success without data is reported as -2 with an empty message.
            if (data == null) {
                callback.onCreateVivoAuthorizationResult(-2, "");
                return;
            }
            // If the JSON conversion fails, the callback gets -2 with an empty message. toString(2)
            // indents by two spaces.
            String resultString = "{}";
            try {
                resultString = OauthUtils.bundleToJson(data).toString(2);
            } catch (Exception e) {
                AccountLogger.logException(logTag, "", e);
                callback.onCreateVivoAuthorizationResult(-2, "");
                return;
            }
            try {
                AccountLogger.logInfo(logTag, "callBack resultString:" + resultString);
                // If the callback itself throws, it is called again with -2 and an empty message.
                callback.onCreateVivoAuthorizationResult(stat, resultString);
            } catch (Exception e) {
                AccountLogger.logException(logTag, "", e);
                callback.onCreateVivoAuthorizationResult(-2, "");
            }
        }

    }

    @Override
    public String getCommandType() {
        return "getQuickOneKeyLoginInfo";
    }
}
