/*
 * Handles the positive button of the SSL warning dialog: it dismisses the dialog and lets the
 * WebView continue loading through the stored handler.
 */
package com.evmerel.account.oauth.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener
{
    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which)
    {
        dialog.dismiss();
        handler.proceed();
    }

}
