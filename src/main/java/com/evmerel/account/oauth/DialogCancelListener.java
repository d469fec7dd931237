/*
 * Forwards taps on the dialog's negative button to its cancelListener as BUTTON_NEGATIVE, with the
 * dialog itself as argument. It does not dismiss the dialog, so closing it is up to that listener,
 * and with no listener a tap does nothing.
 */
package com.evmerel.account.oauth;

import android.content.DialogInterface;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final SslErrorDialog dialog;

    public DialogCancelListener(SslErrorDialog sslErrorDialog) {
        this.dialog = sslErrorDialog;
    }

    @Override
    public final void onClick(View view) {
        SslErrorDialog sslErrorDialog = this.dialog;
        DialogInterface.OnClickListener onClickListener = sslErrorDialog.cancelListener;
        if (onClickListener != null) {
            onClickListener.onClick(sslErrorDialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
