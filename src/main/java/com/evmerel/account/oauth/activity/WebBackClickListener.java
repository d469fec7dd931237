/*
 * Handles back on the authorize screen by stepping the web view back through its history, or, once
 * none is left, finishing with a cancelled result and no data.
 */
package com.evmerel.account.oauth.activity;

import android.app.Activity;
import android.view.View;

public final class WebBackClickListener implements View.OnClickListener {
    public final AuthorizeActivity activity;

    public WebBackClickListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
        } else {
            this.activity.finishWithResult(Activity.RESULT_CANCELED, null);
        }
    }
}
