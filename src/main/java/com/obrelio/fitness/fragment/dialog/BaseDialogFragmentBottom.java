/*
 * Template for dialogs that sit at the bottom of the screen. onCreateView inflates a shared frame,
 * asks the subclass for its content through the two-argument onCreateView, puts that content into
 * the frame's body, and then calls initView. onStart then sizes the window to full width and
 * wrapped height, anchors it at the bottom, clears its background and sets a slide-in style
 * animation.
 */
package com.obrelio.fitness.fragment.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.R;

import java.util.Objects;

public abstract class BaseDialogFragmentBottom extends DialogFragment {
    protected View mChild;
    protected FrameLayout mParent;

    public BaseDialogFragmentBottom() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The frame is inflated with no parent, so its root layout params from XML are not
        // applied. The window's size therefore comes from setLayout in initWindow.
        mParent = (FrameLayout) inflater.inflate(R.layout.include_base_dialog_bottom, null);
        FrameLayout body = mParent.findViewById(R.id.body);
        mChild = onCreateView(inflater, container);
        body.addView(mChild);

        // initView runs after the content is attached to mParent, so the findViewById below can
        // already reach the subclass's views.
        initView();

        return mParent;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup waits for onStart because getDialog() and its window exist by then.
        initWindow();
    }

    protected void initWindow() {
        setCancelable(true);

        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.dialogBottomInBottomOut);
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);
        }
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract void initView();

    /**
     * This searches mParent, so it works only after onCreateView has run; before that, mParent is
     * null.
     */
    public final <T extends View> T findViewById(int id) {
        return mParent.findViewById(id);
    }
}
