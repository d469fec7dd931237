/*
 * Reports an error code and message to the flow's callback, after ending its loading state. The
 * result goes to onIncrementResult with null extras when the flow is incremental, and to onResult
 * otherwise. When callback is null nothing is delivered or logged.
 */
package com.evmerel.account.oauth;

public final class ErrorCallbackRunnable
        implements Runnable {
    public final AbsOauth oauthBase;
    public final int errorCode;
    public final String errorMsg;

    public ErrorCallbackRunnable(AbsOauth oauthBase, int errorCode, String errorMsg) {
        this.oauthBase = oauthBase;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        // callback is read when run executes, not when the runnable is created, so a clearCallback
        // call in between drops the report.
        OauthCallback callback = this.oauthBase.callback;
        if (callback != null) {
            callback.onEndLoading();
            OauthResult oauthResult = new OauthResult();
            oauthResult.setStatusCode(this.errorCode);
            oauthResult.setStatusMsg(this.errorMsg);

            AbsOauth absOauth = this.oauthBase;
            if (absOauth.incremental) {
                absOauth.callback.onIncrementResult(oauthResult, null);
            } else {
                absOauth.callback.onResult(oauthResult);
            }
            AccountLogger.logInfo("AbsOauth", "onCallback---other error, code: \t " + this.errorCode + " msg: " + this.errorMsg);
        }
    }
}
