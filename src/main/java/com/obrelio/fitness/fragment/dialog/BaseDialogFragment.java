/*
 * Dialog-fragment base that applies a frameless style with the app theme at creation and lets a
 * caller observe dismissal. onDismiss calls the optional listener before the superclass handles
 * the dismissal.
 */
package com.obrelio.fitness.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.obrelio.fitness.R;

public class BaseDialogFragment extends AppCompatDialogFragment {

    private IDismissListener mDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    /**
     * Passing null clears the listener, and dismissal then proceeds without a callback.
     */
    public void setDismissListener(IDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }
}
