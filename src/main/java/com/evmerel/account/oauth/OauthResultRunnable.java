/*
 * Delivers an OAuth result from a bundle to the callback of an OauthLoginFlow, then unbinds the
 * flow's service. It reads the parcelable "oauth_result" and ends loading. The result then goes to
 * onResult, or to onIncrementResult with an extra bundle for incremental flows. The unbind happens
 * even when no callback is set.
 */
package com.evmerel.account.oauth;

import android.os.Bundle;
import android.text.TextUtils;

public final class OauthResultRunnable
        implements Runnable {
    public final OauthLoginFlow apkOauth;
    public final Bundle resultBundle;

    public OauthResultRunnable(OauthLoginFlow apkOauth, Bundle resultBundle) {
        this.apkOauth = apkOauth;
        this.resultBundle = resultBundle;
    }

    @Override
    public final void run() {
        OauthResult oauthResult = null;
        try {
            Bundle resultBundle = this.resultBundle;
            if (resultBundle != null) {
                // The class loader is set before unparcelling so the OauthResult class can be
                // found. A null bundle falls into the catch and leaves oauthResult null.
                resultBundle.setClassLoader(OauthLoginFlow.class.getClassLoader());
            }
            oauthResult = resultBundle.getParcelable("oauth_result");
        } catch (Exception e) {
            AccountLogger.logException(
                    "VivoAPKOauth                                                                             ",
                    "",
                    e);
        }
        OauthCallback callback = this.apkOauth.callback;
        if (callback != null) {
            callback.onEndLoading();
            AccountLogger.logInfo(
                    "VivoAPKOauth                                                                             ",
                    "onEndLoading");

            if (!apkOauth.incremental) {
                apkOauth.callback.onResult(oauthResult);
            } else {
                // A missing "extra" bundle is replaced with an empty one, so onIncrementResult
                // never gets null extras from here.
                Bundle extra = this.resultBundle != null ? this.resultBundle.getBundle("extra") : null;
                if (extra == null) {
                    extra = new Bundle();
                }
                // The client package and sign list are added only when both are non-empty;
                // otherwise neither is added.
                if (!TextUtils.isEmpty(apkOauth.clientPackageName) && !TextUtils.isEmpty(apkOauth.clientSignList)) {
                    extra.putString("oauthPackage", apkOauth.clientPackageName);
                    extra.putString("oauthPackageSignList", apkOauth.clientSignList);
                }
                apkOauth.callback.onIncrementResult(oauthResult, extra);
            }
            AccountLogger.logInfo(
                    "VivoAPKOauth                                                                             ",
                    "onResult: " + (oauthResult != null));
        }
        this.apkOauth.unbindOauthService();
    }
}
