/*
 * Shows a date picker in a centred dialog. The first date change the user makes is passed to the
 * listener as epoch milliseconds, and the dialog then closes. create replaces any earlier instance
 * under the same tag and returns the new one, so the caller can attach a listener with
 * setDateChange.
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
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;

import java.util.Calendar;

public class SelectTimeDialogFragment extends DialogFragment implements View.OnClickListener {

    private DatePicker mDatePicker;
    private OnDateChangedListener mChangeListener;

    /**
     * No listener is set here; without one (for example after recreation) a pick only closes the
     * dialog.
     */
    public static SelectTimeDialogFragment create(FragmentActivity context){
        FragmentManager manager = context.getSupportFragmentManager();
        String tag = "SelectTimeDialogFragment";
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment!=null)
            transaction.remove(fragment);
        SelectTimeDialogFragment dialogFragment = new SelectTimeDialogFragment();
        transaction.add(dialogFragment,tag);
        transaction.commitAllowingStateLoss();
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root parameters are ignored. The window size is set
        // in initWindow instead.
        View view = inflater.inflate(R.layout.include_select_time_dialog,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mDatePicker = view.findViewById(R.id.timer_picker);
        mDatePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Calendar.getInstance starts at the current moment, and only the date is
                // replaced. The result is therefore the chosen day at the current time of day, in
                // the default time zone. DatePicker months are zero-based, as Calendar expects.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year,month,dayOfMonth);
                if (mChangeListener != null) mChangeListener.onChange(calendar.getTimeInMillis());
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        initWindow();
    }

    private void initWindow() {
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window!=null) {
            window.setWindowAnimations(R.style.dialogBottomInBottomOut);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Must be set on the instance returned by create. It is not restored after recreation.
     */
    public void setDateChange(OnDateChangedListener changeListener){
        mChangeListener = changeListener;
    }

    public interface OnDateChangedListener{
        void onChange(long time);
    }
}
