/*
 * Handles the positive button of SslErrorDialog. When a proceedListener is set, it dismisses the
 * dialog first and then calls proceed on the handler that listener holds. With no listener the tap
 * does nothing and the dialog stays open.
 */
package com.evmerel.account.oauth;

import android.view.View;

import com.evmerel.account.oauth.activity.SslProceedListener;

public final class DialogProceedListener implements View.OnClickListener {
    public final SslErrorDialog dialog;

    public DialogProceedListener(SslErrorDialog sslErrorDialog) {
        this.dialog = sslErrorDialog;
    }

    @Override
    public final void onClick(View view) {
        SslErrorDialog sslErrorDialog = this.dialog;
        SslProceedListener sslProceedListener = sslErrorDialog.proceedListener;
        if (sslProceedListener != null) {
            sslErrorDialog.dismiss();
            sslProceedListener.handler.proceed();
        }
    }
}
