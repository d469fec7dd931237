/*
 * Relays the remote login-state answer to an AccountLoginCallback: a stat of 200 passes the
 * isLogin flag with "success", and any other stat passes false with the service's msg.
 */
package com.evmerel.account.oauth;

import android.os.Bundle;

public final class AccountLoginCommand extends OauthCommand {
    public final AccountLoginCallback listener;

    public AccountLoginCommand(AccountLoginCallback listener) {
        this.listener = listener;
    }

    @Override
    public String getCommandType() {
        return "isAccountLogin";
    }

    @Override
    public void onCommand(String commandId, Bundle result) {
        // A missing stat reads as 0 and so counts as a failure; with a null listener the result is
        // only logged.
        int stat = result.getInt("stat", 0);
        AccountLogger.logInfo(logTag, "callBack commandID:" + commandId + ", stat : " + stat);
        boolean isLogin;
        if (stat == 200) {
            isLogin = result.getBoolean("isLogin");
            if (listener != null) {
                listener.onAccountLogin(stat, isLogin, "success");
            }
        } else {
            String msg = result.getString("msg");
            if (listener != null) {
                listener.onAccountLogin(stat, false, msg);
            }
        }
    }

}
