/*
 * Lets the user pick a duration in seconds from a wheel inside a bottom sheet, and reports the
 * choice in milliseconds. The constructor inflates the layout through the overridden
 * setContentView, which wires the buttons and fills the wheel. setDefaultMaxTime then moves the
 * wheel's starting position, and setListener receives the value when the confirm button is tapped.
 * The third button opens the settings activity and closes the sheet.
 */
package com.obrelio.fitness.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.FitnessSettingActivity;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingActionDialog extends BottomSheetDialog {
    private SettingListener mListener;
    /**
     * Held in milliseconds. It is still zero during the constructor's first fill, so that fill
     * starts the wheel at 60.
     */
    private int mDefaultMaxTime;
    private WheelView mWheelView;

    public SettingActionDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_setting_action_fitness);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    private void initData() {
        final List<String> items = new ArrayList<>();
        // Gives the entries 10, 15, … 595, which is 118 values; the strict bound leaves out 600.
        for (int i=10; i< 600; i = i+5){
            items.add(String.valueOf(i));
        }

        mWheelView.setData(items);
        // Integer division turns milliseconds into seconds. For example, 90000 finds "90" at index
        // 16, while 62000, or anything outside 10..595, finds nothing and falls back.
        int i = items.indexOf(String.valueOf(mDefaultMaxTime / 1_000));
        if (i < 0) {
            i = items.indexOf("60");
        }
        mWheelView.setDefaultPosition(i);
    }

    private void initView() {
        TextView cancel = findViewById(R.id.cancel);
        TextView complete = findViewById(R.id.complete);
        mWheelView = findViewById(R.id.wheel_view);
        TextView settingAll = findViewById(R.id.setting_all);

        cancel.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                dismiss();
            }
        });

        complete.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                String currentItem = mWheelView.getCurrentItem();
                // The items are the seconds strings built in initData, so picking "45" reports
                // 45000 milliseconds.
                int allTime = Integer.parseInt(currentItem);
                if (mListener!= null) {

                    mListener.onSelect(allTime * 1_000);
                }
                dismiss();
            }
        });

        settingAll.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                getContext().startActivity(new Intent(getContext(), FitnessSettingActivity.class));
                dismiss();
            }
        });
    }

    public SettingActionDialog setDefaultMaxTime(int defaultMaxTime) {
        mDefaultMaxTime = defaultMaxTime;
        // The wheel is built in the constructor, so refresh it with the new default
        if (mWheelView != null) {
            initData();
        }
        return this;
    }

    public SettingActionDialog setListener(SettingListener listener) {
        mListener = listener;
        return this;
    }

    public interface SettingListener{
        void onSelect(int time);
    }
}
