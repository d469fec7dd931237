/*
 * Dialog shown on SSL errors, with a title, a message and two buttons whose texts come from public
 * fields. onCreate inflates the layout, finds the views, and wires the positive button to
 * DialogProceedListener and the negative one to DialogCancelListener. updateViews copies the
 * fields into the views. show calls it again, so field changes made after creation still appear.
 */
package com.evmerel.account.oauth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.oauth.activity.SslProceedListener;

public final class SslErrorDialog extends Dialog {
    public SslProceedListener proceedListener;

    public DialogInterface.OnClickListener cancelListener;

    public String title;

    public String message;

    public TextView titleView;

    public String negativeText;

    public String positiveText;

    public TextView messageView;

    public Button positiveButton;

    public Button negativeButton;

    public SslErrorDialog(Context context) {
        super(context, R.style.account_oauth_dialog_style);
    }

    /**
     * Needs onCreate to have run, since the view fields are null before that. An empty title hides
     * the title view, and an empty message leaves the current text. Empty button texts fall back
     * to the continue and exit strings.
     */
    public final void updateViews() {
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.message)) {
            this.messageView.setText(this.message);
        }
        if (!TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setText(this.positiveText);
        } else {
            this.positiveButton.setText(R.string.vivo_account_web_ssl_error_continue);
        }
        if (!TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setText(this.negativeText);
        } else {
            this.negativeButton.setText(R.string.vivo_account_web_ssl_error_exit);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.oauth_account_dialog_alert_layout);
        this.titleView = findViewById(R.id.tv_account_dialog_title);
        this.messageView = findViewById(R.id.tv_account_dialog_message);
        this.negativeButton = findViewById(R.id.btn_account_dialog_negative);
        this.positiveButton = findViewById(R.id.btn_account_dialog_positive);
        updateViews();
        this.positiveButton.setOnClickListener(new DialogProceedListener(this));
        this.negativeButton.setOnClickListener(new DialogCancelListener(this));
    }

    @Override
    public final void show() {
        // super.show runs onCreate on first display, so updateViews after it finds the views set.
        super.show();
        updateViews();
    }
}
