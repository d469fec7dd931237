/*
 * Settings screen for workouts. Each switch reads its saved value from SettingSP and writes back
 * on change, a seek bar picks one of five vibration strengths, and a row opens a dialog to set the
 * default maximum time. Toggling mAutoStart or mAutoCuntTime reruns initData, which reloads every
 * switch and shows or hides the four rows that depend on mAutoCuntTime. A hint asking to exempt
 * the app from battery optimization is shown while the system reports that it is not exempt; this
 * is checked on creation and again one second after each resume.
 */
package com.obrelio.fitness.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.SetDefaultMaxTimeDialog;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.SettingSP;
import com.obrelio.fitness.util.VibratorUtils;
import com.obrelio.fitness.widget.button.SwitchButton;

/**
 * 运动的设置
 */
public class FitnessSettingActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private SwitchButton mAutoStart;
    private SwitchButton mAutoCuntTime;
    private SwitchButton mCuntTimeDialog;
    private SwitchButton mVibrationFeedback;
    private SwitchButton mAudibleReminder;
    private SwitchButton mKeepScreen;
    private SwitchButton mNotifyCount;
    private FrameLayout mCuntTimeDialogParent;
    private FrameLayout mVibrationFeedbackParent;
    private FrameLayout mAudibleReminderParent;
    private ConstraintLayout mCountTimeParent;

    private TextView mCountTime;
    /**
     * Plays a sample vibration after the seek bar moves, debounced in onProgressChanged.
     */
    private MyHandler mHandler;

    private View mCloseBatteryOptimizationHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_setting);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked after a delay on every resume, so that returning from the system battery
        // optimization prompt updates the hint.
        mCloseBatteryOptimizationHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIgnoreBatteryOptimization();
            }
        }, 1000);
    }

    @TargetApi(23)
    private void checkIgnoreBatteryOptimization() {
        // Below Android M, the hint keeps whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored;
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            if (!hasIgnored) {
                mCloseBatteryOptimizationHint.setVisibility(View.VISIBLE);
            } else {
                mCloseBatteryOptimizationHint.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        mHandler = new MyHandler();
        checkIgnoreBatteryOptimization();
        mAutoStart.setChange(SettingSP.isAutoStart());
        mKeepScreen.setChange(SettingSP.isKeepScreen());
        mNotifyCount.setChange(SettingSP.isNotifyCount());
        // Read once here and captured by the delayed task, so the dependent rows follow the value
        // saved when this call ran.
        boolean isAutoCuntTime = SettingSP.isOpenAutoCuntTime();
        mAutoCuntTime.setChange(isAutoCuntTime);
        // The dependent switches, the time text and the four rows are set 500 ms after the top
        // switches.
        mAutoCuntTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVibrationFeedback.setChange(SettingSP.isVibrationFeedback());
                mAudibleReminder.setChange(SettingSP.isAudibleReminder());
                mCuntTimeDialog.setChange(SettingSP.isOpenCuntTimeDialog());
                // The stored value is divided by 1000 for display, e.g. 60000 shows as 60.
                mCountTime.setText(String.valueOf(SettingSP.getDefaultMaxTime() / 1000));
                mCuntTimeDialogParent.setVisibility(isAutoCuntTime ? View.VISIBLE : View.GONE);
                mVibrationFeedbackParent.setVisibility(isAutoCuntTime ? View.VISIBLE : View.GONE);
                mAudibleReminderParent.setVisibility(isAutoCuntTime ? View.VISIBLE : View.GONE);
                mCountTimeParent.setVisibility(isAutoCuntTime ? View.VISIBLE : View.GONE);
            }
        }, 500);
    }

    private void initView() {
        mAutoStart = findViewById(R.id.auto_start);
        mAutoCuntTime = findViewById(R.id.auto_cunt_time);
        mVibrationFeedback = findViewById(R.id.vibration_feedback);
        mAudibleReminder = findViewById(R.id.audible_reminder);
        mCuntTimeDialog = findViewById(R.id.cunt_time_dialog);
        mKeepScreen = findViewById(R.id.keep_screen);
        mNotifyCount = findViewById(R.id.show_notify_count);
        mCuntTimeDialogParent = findViewById(R.id.cunt_time_dialog_parent);
        mVibrationFeedbackParent = findViewById(R.id.vibration_feedback_parent);
        mAudibleReminderParent = findViewById(R.id.audible_reminder_parent);
        mCountTimeParent = findViewById(R.id.count_time_parent);
        mCountTime = findViewById(R.id.count_time);

        mCloseBatteryOptimizationHint = findViewById(R.id.close_battery_optimization_hint);

        AppCompatSeekBar seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        mAutoStart.setOnChangeListener(new SwitchButton.ChangListener() {
            @Override
            public void onChange(View v, boolean change) {
                // Saves the negation of the value the switch reports, then reruns initData so
                // every switch and the dependent rows are refreshed from storage.
                SettingSP.setAutoStart(!change);
                initData();
            }
        });

        mAutoCuntTime.setOnChangeListener(new SwitchButton.ChangListener() {
            @Override
            public void onChange(View v, boolean change) {
                SettingSP.setOpenAutoCuntTime(!change);
                initData();
            }
        });

        mCuntTimeDialog.setOnChangeListener(new SwitchButton.ChangListener() {
            @Override
            public void onChange(View v, boolean change) {
                // As with the other switches, the inverse of the reported value is saved; only
                // mAutoStart and mAutoCuntTime trigger a reload.
                SettingSP.setOpenCuntTimeDialog(!change);
            }
        });

        mVibrationFeedback.setOnChangeListener(new SwitchButton.ChangListener() {
            @Override
            public void onChange(View v, boolean change) {
                SettingSP.setVibrationFeedback(!change);
            }
        });

        mAudibleReminder.setOnChangeListener(new SwitchButton.ChangListener() {
            @Override
            public void onChange(View v, boolean change) {
                SettingSP.setAudibleReminder(!change);
            }
        });

        mKeepScreen.setOnChangeListener(new SwitchButton.ChangListener() {
            @Override
            public void onChange(View v, boolean change) {
                SettingSP.setKeepScreen(!change);
            }
        });

        mNotifyCount.setOnChangeListener(new SwitchButton.ChangListener() {
            @Override
            public void onChange(View v, boolean change) {
                SettingSP.setNotifyCount(!change);
            }
        });

        mCountTimeParent.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                showTimeDialog();
            }
        });

        mCloseBatteryOptimizationHint.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // The battery optimization request exists only from Android M on, so taps on older
                // releases do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ignoreBatteryOptimization();
                }
            }
        });
    }

    @TargetApi(23)
    private void ignoreBatteryOptimization() {
        // The flag is saved whether or not a settings screen can be opened.
        SettingSP.setShowCloseBatteryOptimizationBar(true);
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Starts the activity only when something can handle the request, which avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void showTimeDialog() {
        SetDefaultMaxTimeDialog.show(this, new SetDefaultMaxTimeDialog.OnSelectListener() {
            @Override
            public void onSelect(int time) {
                // The selected time is saved as given and shown divided by 1000, as in initData.
                SettingSP.setDefaultMaxTime(time);
                String c = String.valueOf(time / 1000);
                mCountTime.setText(c);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Ignores progress set from code, so only user drags change the setting.
        if (!b) return;
        // Progress 0 to 4 maps to 100 to 500 in steps of 100, e.g. progress 2 saves 300; any other
        // progress saves nothing but still schedules the vibration.
        switch (i) {
            case 0:
                SettingSP.setVibrateEffect(100);
                break;

            case 1:
                SettingSP.setVibrateEffect(200);
                break;

            case 2:
                SettingSP.setVibrateEffect(300);
                break;

            case 3:
                SettingSP.setVibrateEffect(400);
                break;

            case 4:
                SettingSP.setVibrateEffect(500);
                break;
        }
        // Clearing the pending message before posting a new one means a run of quick moves
        // vibrates once, 500 ms after the last change.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Static, so it holds no implicit reference to the activity; each message plays one long
     * vibration.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VibratorUtils.longVibrate();
        }
    }
}
