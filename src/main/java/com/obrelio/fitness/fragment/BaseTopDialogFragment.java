/*
 * Base for fragments shown as a panel that drops from the top over a background. The shared layout
 * is inflated, the subclass's content from getConnect is added to body_parent and slid in from
 * above its own height, and then the content is passed to viewCreated. Tapping the background
 * finishes the host activity, which must be a BaseDialogActivity. The activity's in and out
 * animations are set, and when it finishes the soft keyboard is hidden if the content holds focus.
 */
package com.obrelio.fitness.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.BaseDialogActivity;
import com.blankj.utilcode.util.KeyboardUtils;

//弹出点击外面退出的Fragment
public abstract class BaseTopDialogFragment extends BaseFragment{
    private View mConnect;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_base_top_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //点击背景即可退出
        view.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });

        FrameLayout frameLayout = view.findViewById(R.id.body_parent);
        // getConnect is called once; the kept view is used by the animation and by the focus
        // lookup on finish.
        frameLayout.addView(mConnect = getConnect());
        playAnimation();
        viewCreated(mConnect);
    }

    abstract View getConnect();
    abstract void viewCreated(View child);

    private void playAnimation() {
        //移动动画
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with unspecified specs gives the content's natural height before layout. For
        // example, content 400px tall starts at translationY -400 and slides to 0 over 300ms.
        mConnect.measure(w, h);
        int measuredHeight = mConnect.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mConnect, "translationY", -measuredHeight, 0);
        animator.setDuration(300);
        animator.start();

        //退出动画
        BaseDialogActivity activity = (BaseDialogActivity) getActivity();
        if (activity != null){
            activity.setActivityInAnim(R.anim.dialog_alpha_in_anim);
            activity.setActivityOutAnim(R.anim.dialog_alpha_out_anim);
            activity.setListener(new BaseDialogActivity.onFinishListener() {
                @Override
                public void onFinish() {
                    View focus = mConnect.findFocus();
                    if (focus != null){
                        KeyboardUtils.hideSoftInput(focus);
                    }
                }
            });
        }
    }
}
