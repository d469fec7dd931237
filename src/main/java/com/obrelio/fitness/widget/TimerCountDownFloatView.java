/*
 * A floating window that counts down the remaining time, mMaxTime minus mTotalTime milliseconds,
 * in whole seconds. It vibrates briefly on ticks in the last three seconds. On finish it plays a
 * sound, vibrates in a pattern and closes itself. The constructor inflates the layout before
 * starting the timer, so mTimer exists by the first tick. A click also closes the window, and
 * close cancels the timer.
 */
package com.obrelio.fitness.widget;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.R;
import com.obrelio.fitness.inter.WindowManagerBaseView;
import com.obrelio.fitness.util.SoundUtil;
import com.obrelio.fitness.util.VibratorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class TimerCountDownFloatView extends WindowManagerBaseView {
    private final FragmentActivity mActivity;
    private int mMaxTime;
    private int mTotalTime;
    private TextView mTimer;
    private CountDownTimer mCountDownTimer;

    public TimerCountDownFloatView(FragmentActivity activity, int maxTime, int totalTime) {
        super(activity);
        mActivity = activity;
        mMaxTime = maxTime;
        mTotalTime = totalTime;
        initView();
        initData();
    }

    private void initData() {
        mCountDownTimer = new CountDownTimer(mMaxTime - mTotalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division plus one rounds up, so 4500 ms left shows 5 and 999 ms shows 1.
                mTimer.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                // Keeps mTotalTime moving forward by one second per tick, in step with the
                // countdown.
                mTotalTime += 1000;
                if(millisUntilFinished <= 3000) VibratorUtils.vibrate(30);
            }

            @Override
            public void onFinish() {
                SoundUtil.play(getContext());
                VibratorUtils.vibrate(new long[]{0, 200, 300, 200, 300, 200}, -1);
                close();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void updateLocation() {
        mLayoutParams.x = SizeUtils.dp2px(5);
        // Places the window 5dp from the x origin and 80dp above half the screen height.
        mLayoutParams.y = ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(80);
        mManager.updateViewLayout(this, mLayoutParams);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.include_window_timer_hide, this);
        mTimer = findViewById(R.id.timer);
    }

    @Override
    protected void onClick() {
        super.onClick();
        if(mActivity != null) {
            mActivity.isFinishing();
        }

        close();
    }

    @Override
    public void close() {
        super.close();
        // The null check and reset let close run more than once, as it does from both onFinish and
        // onClick, without touching a discarded timer.
        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

    }
}
