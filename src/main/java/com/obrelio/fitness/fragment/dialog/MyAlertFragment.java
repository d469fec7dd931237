/*
 * The Builder collects the title, the content text, the two button labels, the cancelable flag and
 * two click callbacks. create() hands the Builder to its fragment and adds that fragment under a
 * fixed tag. onViewCreated fills the views from the Builder, and onStart applies the cancelable
 * flag and a centered, full-width window. Button taps do not close the dialog by themselves; a
 * callback gets the fragment so it can dismiss it.
 */
package com.obrelio.fitness.fragment.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;

import java.io.Serializable;

/**
 * Alert dialog built through Builder. mBuilder lives only in a field, so an instance the system
 * recreates has none and closes instead of showing.
 */
public class MyAlertFragment extends DialogFragment {

    /**
     * Public so the subclass can read it; it is set only through setBuilder, from Builder.create.
     */
    public Builder mBuilder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_alert_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mBuilder == null) {
            dismissAllowingStateLoss();
            return;
        }
        initView(view);
    }

    /**
     * Requires mBuilder to be non-null. The title and each button become visible only when their
     * text is non-empty; otherwise they keep the layout's own visibility. The content text is set
     * unconditionally.
     */
    protected void initView(View view) {
        TextView alertTitle = view.findViewById(R.id.alert_title);
        if (!TextUtils.isEmpty(mBuilder.getTitle())) {
            alertTitle.setText(mBuilder.getTitle());
            alertTitle.setVisibility(View.VISIBLE);
        }
        TextView alertConnect = view.findViewById(R.id.alert_connect);
        alertConnect.setText(mBuilder.getConnect());

        TextView leftButton = view.findViewById(R.id.left_button);
        if (!TextUtils.isEmpty(mBuilder.getLeftText())) {
            leftButton.setText(mBuilder.getLeftText());
            leftButton.setVisibility(View.VISIBLE);
        }
        // With no callback, no click listener is attached, so tapping that button neither acts nor
        // closes the dialog.
        if (mBuilder.getLeftAuction() != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     mBuilder.getLeftAuction().auction(MyAlertFragment.this, v);
                }
            });
        }
        TextView rightButton = view.findViewById(R.id.right_button);
        if (!TextUtils.isEmpty(mBuilder.getRightText())) {
            rightButton.setText(mBuilder.getRightText());
            rightButton.setVisibility(View.VISIBLE);
        }
        if (mBuilder.getRightAuction() != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBuilder.getRightAuction().auction(MyAlertFragment.this, v);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same guard as in onViewCreated: an instance without a Builder skips window setup,
        // since initWindow reads mBuilder.
        if (mBuilder != null) {
            initWindow();
        }
    }

    private void initWindow() {
        // A false value blocks both the back key and touches outside the dialog, because both
        // setters below use the same flag.
        setCancelable(mBuilder.cancelable);

        if (getDialog() == null) return;
        getDialog().setCanceledOnTouchOutside(mBuilder.cancelable);
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.dialogBottomInBottomOut);
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Centers the dialog vertically while it spans the full width, even though it reuses
            // the bottom dialogs' window animation style.
            win.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Each call creates a new fragment and a Builder bound to it, so settings from one builder do
     * not leak into another dialog.
     */
    public static Builder builder() {
        return new Builder(new MyAlertFragment());
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Defaults: cancelable is true and every other field is null, which leaves the title and both
     * buttons hidden until they are set.
     */
    public static class Builder implements Serializable {
        private final MyAlertFragment mFragment;
        private String title;
        private String connect;
        private String leftText;
        private String rightText;
        private boolean cancelable = true;
        private onAuction leftAuction;
        private onAuction rightAuction;

        protected Builder(MyAlertFragment fragment) {
            mFragment = fragment;
        }

        onAuction getLeftAuction() {
            return leftAuction;
        }

        public Builder setLeftAuction(onAuction leftAuction) {
            this.leftAuction = leftAuction;
            return this;
        }

        onAuction getRightAuction() {
            return rightAuction;
        }

        public Builder setRightAuction(onAuction rightAuction) {
            this.rightAuction = rightAuction;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Returns the text stored by setContent.
         */
        String getConnect() {
            return connect;
        }

        public Builder setContent(String connect) {
            this.connect = connect;
            return this;
        }

        String getLeftText() {
            return leftText;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        String getRightText() {
            return rightText;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Removing any fragment already under the tag and adding the new one happen in one
         * transaction, so showing a second alert replaces the first instead of stacking.
         * commitAllowingStateLoss lets this run even after the activity has saved its state.
         */
        public void create(FragmentActivity activity) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment pre = fragmentManager.findFragmentByTag("MyAlertFragment");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (pre != null) {
                ft.remove(pre);
            }
            mFragment.setBuilder(this);
            ft.add(mFragment, "MyAlertFragment");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Receives the dialog and the tapped button, so the handler can dismiss the dialog or inspect
     * which view was clicked.
     */
    public interface onAuction {
        void auction(DialogFragment fragment, View clickView);
    }
}
