/*
 * Receives authorization results, incremental results with an optional Bundle, and loading start
 * and end events.
 */
package com.evmerel.account.oauth;

import android.os.Bundle;

/**
 * vivo授权结果回调
 */
public interface OauthCallback {

    void onResult(final OauthResult result);

    void onIncrementResult(final OauthResult result, Bundle intent);

    void onStartLoading();

    void onEndLoading();
}
