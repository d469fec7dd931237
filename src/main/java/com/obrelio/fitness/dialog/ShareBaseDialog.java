/*
 * A base bottom sheet with five share targets, where each button calls one abstract hook and then
 * dismisses the sheet. show() installs the share layout just before displaying, and the overridden
 * setContentView binds the buttons. Subclasses therefore only implement the five hooks. Each call
 * to show inflates the layout again and binds the listeners again.
 */
package com.obrelio.fitness.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class ShareBaseDialog extends BottomSheetDialog {
    public ShareBaseDialog(@NonNull Context context) {
        super(context);
    }

    public ShareBaseDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected ShareBaseDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The layout is set here rather than in the constructors, so the views and their listeners
        // are applied again on every show.
        setContentView(R.layout.dialog_share_app);

        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must contain the wechat, friend_circle, qq, qq_zone and other ids. If one is
        // missing, findViewById returns null and the setOnClickListener call on it throws.
        super.setContentView(layoutResID);

        findViewById(R.id.wechat).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                shareToWeChat();
                dismiss();
            }
        });

        findViewById(R.id.friend_circle).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                shareToFriendCircle();
                dismiss();
            }
        });

        findViewById(R.id.qq).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                shareToQQ();
                dismiss();
            }
        });

        findViewById(R.id.qq_zone).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                shareToQQZone();
                dismiss();
            }
        });

        findViewById(R.id.other).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                shareToOther();
                dismiss();
            }
        });
    }

    protected abstract void shareToOther();

    protected abstract void shareToQQZone();

    protected abstract void shareToQQ();

    protected abstract void shareToFriendCircle();

    protected abstract void shareToWeChat();
}
