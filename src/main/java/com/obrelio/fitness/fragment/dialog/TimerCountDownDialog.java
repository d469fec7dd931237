/*
 * Shows a rest countdown dialog whose ring and number track a countdown owned by the host view's
 * CountDownHelper. show packs the rest length and a re-show flag into the arguments and hands over
 * the host view and the PlanAction as fields. onViewCreated reads these, sets up the ring, and
 * either starts the helper's countdown or, when re-shown, only registers as its listener. Each
 * tick arrives in count, which stores the elapsed value and redraws. Buttons change the rest
 * length by one step, pick a new length or skip the rest, and on dismiss the elapsed and max
 * values go back to the host.
 */
package com.obrelio.fitness.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;
import com.obrelio.fitness.dialog.SettingActionDialog;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.service.CountDownHelper;
import com.obrelio.fitness.service.CountdownService;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.SettingSP;
import com.obrelio.fitness.view.IPlanDetailAdaperView;
import com.obrelio.fitness.widget.RoundProgressBar;

public class TimerCountDownDialog extends BaseTransparentFragment implements CountdownService.CountDownListener {

    private static final String MAX_TIME = "MAX_TIME";
    private static final String IS_RESHOW = "IS_RESHOW";
    /**
     * Rest length, in the same units as count; the display divides it by 1000 to show seconds. It
     * starts at the stored default and keeps that value unless a positive argument replaces it.
     */
    private int mMaxTime = SettingSP.getDefaultMaxTime();
    /**
     * Elapsed value from the latest tick, reported to the host on dismiss.
     */
    private int mTotalTime = 0;
    private RoundProgressBar mProgressBar;
    private boolean mIsReShow;
    private IPlanDetailAdaperView mShowCountDown;
    private TextView mProgressText;
    private PlanAction mAction;


    /**
     * The host view and the action are set as fields rather than arguments, so they exist only on
     * instances built here. Any earlier dialog under the same tag is removed in the same
     * transaction.
     */
    public static void show(IPlanDetailAdaperView scroll,
                            int totalTime, boolean isReShow, PlanAction action) {
        FragmentManager fragmentManager = scroll.getActivity().getSupportFragmentManager();
        Fragment fragmentTag = fragmentManager.findFragmentByTag("TimerCountDownDialog");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentTag != null) {
            ft.remove(fragmentTag);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_TIME, totalTime);
        bundle.putBoolean(IS_RESHOW, isReShow);
        TimerCountDownDialog dialog = new TimerCountDownDialog();
        dialog.setIPlanShowCountDown(scroll);
        dialog.setAction(action);
        ft.add(dialog, "TimerCountDownDialog");
        dialog.setArguments(bundle);
        ft.commitAllowingStateLoss();
    }

    private void setIPlanShowCountDown(IPlanDetailAdaperView scroll) {
        mShowCountDown = scroll;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_timer_count_down, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView and initData must run before initProgress, which needs both the views and
        // mMaxTime. The countdown starts last, so its first tick finds everything ready.
        initData();
        initProgress();
        startCountDown();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0, so an absent or non-positive value keeps the default.
            int maxTime = arguments.getInt(MAX_TIME);
            if (maxTime > 0) {
                mMaxTime = maxTime;
            }
            mIsReShow = arguments.getBoolean(IS_RESHOW);
        }
    }

    private void startCountDown() {
        // The host is set only by show; without it there is no helper to attach to, so the dialog
        // closes itself.
        if (mShowCountDown == null) {
            dismissAllowingStateLoss();
            return;
        }
        CountDownHelper countDownHelper = mShowCountDown.getCountDownHelper();
        countDownHelper.setListener(this);
        // A re-shown dialog attaches to the countdown that is already running
        if (!mIsReShow) {
            countDownHelper.setMaxTime(mMaxTime);
            countDownHelper.startCountDown();
        }
    }

    private void initProgress() {
        mProgressBar.setMax(mMaxTime);
        mProgressBar.setProgress(mMaxTime);
        // Example: 60000 shows 60.
        mProgressText.setText(String.valueOf(mMaxTime / 1000));
    }

    private void initView(View view) {
        mProgressBar = view.findViewById(R.id.progress_circular);
        mProgressText = view.findViewById(R.id.progress_text);
        view.findViewById(R.id.close).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.setting).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                toCountTimeDialog();
            }
        });
        view.findViewById(R.id.increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound. Each press adds one step and pushes the new max to the
                // running countdown; the progress value itself is redrawn on the next tick.
                mMaxTime = mMaxTime + mStep;
                mProgressBar.setMax(mMaxTime);
                mShowCountDown.getCountDownHelper().setMaxTime(mMaxTime);

            }
        });
        view.findViewById(R.id.reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses a cut that would set the rest below one step, or that is larger than the
                // time remaining. For example, max 10000 would become 0, and max 30000 with 25000
                // elapsed leaves 5000 < 10000; a toast is shown and nothing changes.
                if (mMaxTime - mStep < mStep || mMaxTime - mTotalTime < mStep) {
                    Toast.makeText(getContext(), "休息时间不能小于" + (mStep / 1000) + "S", Toast.LENGTH_SHORT).show();
                    return;
                }
                mMaxTime = mMaxTime - mStep;
                mProgressBar.setMax(mMaxTime);
                mShowCountDown.getCountDownHelper().setMaxTime(mMaxTime);
            }
        });

        view.findViewById(R.id.jump).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // Marks the whole rest as elapsed before dismissing, so the value reported to the
                // host counts the rest as finished. The helper's countdown is then cancelled.
                mTotalTime = mMaxTime;
                dismissAllowingStateLoss();
                mShowCountDown.getCountDownHelper().cancelCountDown();
            }
        });
    }

    private void toCountTimeDialog() {
        // A rest time of 0 falls back to the stored default; any other value is cast to int.
        long restTime = mAction.getRestTime();
        int defaultMaxTime = restTime == 0 ? SettingSP.getDefaultMaxTime() : (int) restTime;
        new SettingActionDialog(getContext())
                .setDefaultMaxTime(defaultMaxTime)
                .setListener(new SettingActionDialog.SettingListener() {
                    @Override
                    public void onSelect(int totalTime) {
                        mMaxTime = totalTime;
                        // The running countdown takes the new rest time, as with increase and
                        // reduce.
                        mProgressBar.setMax(mMaxTime);
                        mShowCountDown.getCountDownHelper().setMaxTime(mMaxTime);
                        // Also saved on the action, so the next opening of the settings dialog
                        // starts from this value.
                        mAction.setRestTime(totalTime);
                    }
                })
                .show();
    }

    @Override
    public void count(long count, long tickTime) {
        mTotalTime = (int) count;
        long time = mMaxTime - count;
        if (time < 0) {
            dismissAllowingStateLoss();
        } else {
            int tick = (int) ((time / 1000) + 1);
            mProgressBar.setProgress((int) time);
            mProgressText.setText(String.valueOf(tick));
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mShowCountDown != null) {
            mShowCountDown.showCountDown(mTotalTime, mMaxTime, mAction, false);
        }
    }


    /**
     * One adjustment step, 10000 in the countdown's units, shown as 10 in the reduce toast.
     */
    private final int mStep = 10000;

    public void setAction(PlanAction action) {
        mAction = action;
    }
}
