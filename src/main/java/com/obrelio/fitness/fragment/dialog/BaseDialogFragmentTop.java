/*
 * Template for dialogs that drop in from the top of the screen. onCreateView inflates a shared
 * frame, adds the subclass's content to its body, starts a slide-down animation on that body and
 * then calls initView. onStart anchors the window at the top with full width, wrapped height and a
 * transparent background. The abstract hooks are package-private, so only subclasses in this
 * package can implement them.
 */
package com.obrelio.fitness.fragment.dialog;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.R;

import java.util.Objects;

abstract public class BaseDialogFragmentTop extends DialogFragment {
    private FrameLayout mBody;

    public BaseDialogFragmentTop() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_base_dialog_top, null);
        mBody = view.findViewById(R.id.body);
        View contentView = onCreateView(inflater);
        mBody.addView(contentView);
        startAnimation();

        initView();
        return view;
    }

    private void startAnimation() {
        // Moves the body from 500 pixels above its place down to 0 over 300ms. The overshoot
        // interpolator with tension 1 carries it slightly past 0 before it settles.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBody, "translationY", -500, 0f);
        animator.setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(1f));
        animator.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        initWindow();
    }

    /**
     * Unlike the bottom variant, no window animation is set, so the entry motion comes only from
     * the body animator.
     */
    private void initWindow() {
        setCancelable(true);

        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.TOP);
        }
    }

    abstract View onCreateView(LayoutInflater inflater);

    abstract void initView();

    /**
     * This searches only the body, so views in the shared frame outside the body are not found.
     */
    public final <T extends View> T findViewById(int id) {
        return mBody.findViewById(id);
    }
}
