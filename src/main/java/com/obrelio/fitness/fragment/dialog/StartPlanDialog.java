/*
 * Shows a full-screen transparent overlay with a close button, a long-press progress control and a
 * pulsing center icon. The static show method replaces any earlier instance under the same tag and
 * stores the caller's listener in a field. When the progress control reports end, that listener is
 * called and the overlay dismisses itself. The icon's alpha animation starts when the view is
 * created and is cancelled when the view is destroyed.
 */
package com.obrelio.fitness.fragment.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.widget.ClickLongProgress;
import com.blankj.utilcode.util.ScreenUtils;

public class StartPlanDialog extends BaseTransparentFragment {

    /**
     * Held only in a field, so an instance the framework recreates without show has no listener,
     * which is why end() checks for null.
     */
    private ClickLongProgress.Listener mListener;

    /**
     * Kept so onDestroyView can stop the infinitely repeating animation.
     */
    private ValueAnimator mAnimator;

    /**
     * Removing the tagged fragment and adding the new one in a single transaction keeps one
     * instance under the tag. commitAllowingStateLoss lets this run even after the activity has
     * saved state, though the change may then be lost on restore.
     */
    public static void show(FragmentActivity activity, ClickLongProgress.Listener listener) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragmentTag = fragmentManager.findFragmentByTag("StartPlanDialog");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentTag != null) {
            ft.remove(fragmentTag);
        }
        StartPlanDialog dialog = new StartPlanDialog();
        dialog.setListener(listener);
        ft.add(dialog, "StartPlanDialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_dialog_start_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forces the root to the full screen size in pixels, whatever size the layout file
        // declares.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        view.setLayoutParams(layoutParams);
        // Swallow touches so they don't reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ClickLongProgress progress = (ClickLongProgress) view.findViewById(R.id.click_long_progress);
        // The caller's callback runs before the dismiss is requested.
        progress.setListener(new ClickLongProgress.Listener() {
            @Override
            public void end() {
                if (mListener != null) {
                    mListener.end();
                }
                dismissAllowingStateLoss();
            }
        });

        View centerIcon = view.findViewById(R.id.center_icon);
        // Alpha goes from 1 to 0 and back to 1 in each 1500 ms cycle. The accelerate interpolator
        // shapes the whole cycle: 0 is reached at about 0.707 of the time, so the fade-out takes
        // about 1060 ms and the fade-in about 440 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0, 1.0f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                centerIcon.setAlpha(value);
            }
        });
        animator.start();
        mAnimator = animator;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view goes away stops further alpha updates on the destroyed view's
        // icon. Nulling the field lets a later onViewCreated store a fresh animator.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDestroyView();
    }

    public void setListener(ClickLongProgress.Listener listener) {
        mListener = listener;
    }
}
