/*
 * Single shared loading dialog. loading builds and shows a dialog with a spinning icon and a
 * message, and remove dismisses whichever dialog is currently tracked. Only one dialog reference
 * is held at a time.
 */
package com.obrelio.fitness.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelio.fitness.R;

public class Loading {
    private static Loading mLoading;

    private Loading() {
    }

    public static Loading getInstance() {
        if (mLoading == null) {
            mLoading = new Loading();
        }
        return mLoading;
    }

    private Dialog mDialog;

    public void loading(Context context) {
        loading(context, null);
    }

    public void loading(Context context, String loadText) {
        // Dismiss a dialog that is still showing, otherwise it would lose its reference and never close
        remove();
        mDialog = new Dialog(context,R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // A null or empty text falls back to the base_loading string resource.
        if (!TextUtils.isEmpty(loadText)) {
            tvContent.setText(loadText);
        } else {
            tvContent.setText(context.getString(R.string.base_loading));
        }
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Any key event, including Back, finishes the host activity when the context is an
        // Activity, and returning true consumes the key. With outside touches also ignored, the
        // dialog does not close itself.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return true;
            }
        });
        ImageView imgLoading = view.findViewById(R.id.iv_loading);
        final ObjectAnimator va = ObjectAnimator.ofFloat(imgLoading, "rotation", 0f, 359.0f);
        // -1 is ValueAnimator.INFINITE, so the icon keeps turning, once every 800 ms, until the
        // dismiss listener cancels the animator.
        va.setRepeatCount(-1);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(800);
        va.start();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                va.cancel();
            }
        });
        mDialog.show();
    }

    public void remove() {
        // Exceptions from dismiss are printed and swallowed, so a failed dismiss does not
        // propagate to the caller.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
