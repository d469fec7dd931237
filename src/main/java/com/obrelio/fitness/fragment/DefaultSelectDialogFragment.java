/*
 * Bottom dialog with one button per added title, thin dividers between the buttons and an optional
 * cancel button. Callers chain build(), addItem and setShowCancel, then call show(). initView
 * reads the stored items and flag when the view is created, so anything set after that does not
 * appear. Pressing a button dismisses the dialog and then runs the listener stored for that title.
 */
package com.obrelio.fitness.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.BaseDialogFragmentBottom;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.widget.button.CustomButton;
import com.blankj.utilcode.util.SizeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class DefaultSelectDialogFragment extends BaseDialogFragmentBottom {
    private LinearLayout mDialogListParent;
    /**
     * Keyed by title, so adding the same title twice keeps only the last listener. As a HashMap it
     * sets the button order by its own iteration order, not by the order of addItem calls.
     */
    private final HashMap<String, View.OnClickListener> mDialogList = new HashMap<>();
    private boolean mShowCancel = true;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.include_default_list_dialog, container, false);
    }

    @Override
    public void initView() {
        mParent.setBackground(null);
        mDialogListParent = findViewById(R.id.dialog_list_parent);

        CustomButton cancel = findViewById(R.id.select_cancel);
        cancel.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Read only here, so setShowCancel must come before the view is built.
        if (!mShowCancel) {
            cancel.setVisibility(View.GONE);
        }

        addList();

        mDialogListParent.requestLayout();
    }

    private void addList() {
        Context context = getContext();
        // Without a context no item buttons are added, and only the cancel button can appear.
        if (context != null) {
            Iterator<String> iterator = mDialogList.keySet().iterator();

            // This 50dp value is used as each button's height.
            int padding = SizeUtils.dp2px(50);
            int radius = SizeUtils.dp2px(8);
            int dividerColor = context.getResources().getColor(R.color.color_neutrals_E8E8E8);
            int dividerHeight = SizeUtils.dp2px(0.5f);

            while (iterator.hasNext()) {
                final String title = iterator.next();
                CustomButton customButton = new CustomButton(context);
                customButton.setHeight(padding);
                customButton.setText(title);
                customButton.setNormalBackgroundColor(Color.WHITE);
                customButton.setPressedBackgroundColor(Color.WHITE);
                customButton.setNormalTextColor(Color.BLACK);
                customButton.setPressedTextColor(Color.BLACK);
                customButton.setTextSize(14);
                customButton.setRadius(radius);
                customButton.setGravity(Gravity.CENTER);
                customButton.setOnClickListener(new OnMultipleClickListener() {
                    @Override
                    protected void onMultipleClick(View v) {
                        // Dismissing first closes the dialog even if the listener then throws or
                        // opens another screen.
                        DefaultSelectDialogFragment.this.dismissAllowingStateLoss();
                        // The listener is looked up at click time; if addItem stored a null
                        // listener, requireNonNull throws here.
                        Objects.requireNonNull(mDialogList.get(title)).onClick(v);
                    }
                });
                mDialogListParent.addView(customButton);
                // A divider is added only while more titles follow, so none comes after the last
                // button.
                if (iterator.hasNext()) {
                    View line = new View(context);
                    line.setBackgroundColor(dividerColor);
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
                    mDialogListParent.addView(line);
                }
            }
        }
    }

    public static DefaultSelectDialogFragment build() {
        return new DefaultSelectDialogFragment();
    }


    public DefaultSelectDialogFragment addItem(String title, View.OnClickListener listener) {
        mDialogList.put(title, listener);
        return this;
    }

    public DefaultSelectDialogFragment setShowCancel(boolean showCancel) {
        mShowCancel = showCancel;
        return this;
    }

    public DefaultSelectDialogFragment show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = "SelectImageDialogFragment";

        // Any fragment already under this tag is removed in the same transaction that adds this
        // one, so only one such dialog is attached at a time.
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction fmTransaction = fm.beginTransaction();
        if (fragment != null) {
            fmTransaction.remove(fragment);
        }
        fmTransaction.add(this, tag);
        // Commits even after the activity has saved its state, at the cost that the transaction
        // can be lost if that state is restored.
        fmTransaction.commitAllowingStateLoss();
        return this;
    }

}
