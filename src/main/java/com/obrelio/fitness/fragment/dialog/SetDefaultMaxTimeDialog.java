/*
 * Bottom sheet with a wheel of second values, used to choose a default maximum time. It preselects
 * the value stored in SettingSP, or 60 if that value is not on the wheel. When the user confirms,
 * it passes the chosen value to an OnSelectListener in milliseconds and closes. Cancelling closes
 * the sheet without calling the listener.
 */
package com.obrelio.fitness.fragment.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.SettingSP;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SetDefaultMaxTimeDialog extends BaseDialogFragmentBottom {

    private WheelView mWheelView;
    private OnSelectListener mListener;

    public static void show(FragmentActivity context, OnSelectListener listener){
        FragmentManager manager = context.getSupportFragmentManager();
        String tag = "SetDefaultMaxTimeDialog";
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment!=null){
            transaction.remove(fragment);
        }
        SetDefaultMaxTimeDialog maxTimeDialog = new SetDefaultMaxTimeDialog();
        maxTimeDialog.setListener(listener);
        transaction.add(maxTimeDialog,tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null root, so the layout's root parameters are not applied.
        return inflater.inflate(R.layout.include_default_select_max_time,null);
    }

    @Override
    public void initView() {
        mWheelView = findViewById(R.id.wheel_view);
        TextView cancel = findViewById(R.id.cancel);
        TextView complete = findViewById(R.id.complete);
        cancel.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        complete.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // Every wheel entry is a decimal number string, so parseInt succeeds. Multiplying
                // by 1000 turns seconds into milliseconds, so 45 becomes 45000.
                String item = mWheelView.getCurrentItem();
                int value = Integer.parseInt(item);
                if (mListener!=null){
                    mListener.onSelect(value*1000);
                }
                dismissAllowingStateLoss();
            }
        });
        initData();
    }

    private void initData() {
        List<String> dataList = new ArrayList<>();
        // Builds 118 entries: 10, 15, and so on up to 595. 600 itself is excluded.
        for (int i = 10; i < 600; i+=5) {
            dataList.add(String.valueOf(i));
        }
        mWheelView.setData(dataList);
        // The stored value is in milliseconds. A value not on the wheel falls back to 60: for
        // example, 62000 gives 62, which is not a multiple of 5.
        int position = dataList.indexOf(String.valueOf(SettingSP.getDefaultMaxTime()/1000));
        if (position<0){
            position = dataList.indexOf("60");
        }
        mWheelView.setDefaultPosition(position);
    }

    /**
     * Not restored after recreation, so a sheet rebuilt by the system just closes when the user
     * confirms.
     */
    public void setListener(OnSelectListener listener){
        mListener = listener;
    }

    public interface OnSelectListener{
        void onSelect(int time);
    }
}
