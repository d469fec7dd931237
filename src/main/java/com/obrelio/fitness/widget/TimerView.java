/*
 * A floating stopwatch window built on WindowManagerBaseView. Construction inflates two layouts,
 * hides the second child and starts counting straight away. A java.util.Timer ticks once a second
 * on its own thread and sends an empty message to a Handler. The Handler adds 1000 ms to the total
 * and shows it as HH:mm:ss. Pause cancels the timer and resume creates a new one; close stops the
 * timer, reports the total to the listener, removes the view, drops pending ticks and releases the
 * wake lock.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.inter.WindowManagerBaseView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TimerView extends WindowManagerBaseView implements View.OnClickListener {

    private final String TIME_FORMAT_PATTERN = "HH:mm:ss";
    private TextView mTimerView, mTitle;
    private ImageView mTimerResume;
    private Timer mTimer;
    private SimpleDateFormat mFormat;
    private long mTotalTime;
    private Handler mHandler;
    private boolean isTimer;
    private PowerManager.WakeLock mWakeLock;
    private final TimerListener mListener;


    public TimerView(Context context, TimerListener listener) {
        super(context);
        mListener = listener;
        initView();
        initData();

    }

    @Override
    public void updateLocation() {
        mLayoutParams.x = SizeUtils.dp2px(5);
        mLayoutParams.y = ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(80);
        mManager.updateViewLayout(this, mLayoutParams);
    }

    private void initData() {
        mFormat = new SimpleDateFormat(TIME_FORMAT_PATTERN, Locale.getDefault());
        // Formatting elapsed milliseconds as a GMT date turns them into a duration, so 3,725,000
        // ms shows as 01:02:05. The display wraps to 00:00:00 after 24 hours.
        mFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mHandler = new MyHandler(getContext());
        start();

    }

    private void initView() {
        View.inflate(getContext(), R.layout.include_window_timer, this);
        View.inflate(getContext(), R.layout.include_window_timer_hide, this);

        mTimerView = findViewById(R.id.timer);
        mTimerResume = findViewById(R.id.plan_resume);
        mTitle = findViewById(R.id.title);

        mTimerResume.setOnClickListener(this);
        findViewById(R.id.plan_stop).setOnClickListener(this);

        // Child 1 is the view inflated from include_window_timer_hide.
        getChildAt(1).setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_resume:
                if (isTimer) {
                    stop();
                } else {
                    start();
                }
                break;
            case R.id.plan_stop:
                close();
                break;
        }
    }

    private void start() {
        mTitle.setText("正在计时");
        // Any lock held from an earlier start is released before a new one is made.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
        final PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
        // The lock times out after one hour of counting; each resume acquires a fresh hour.
        mWakeLock.acquire(3600000);

        mTimer = new Timer();
        // The zero delay makes the first tick run at once, so the display reads 00:00:01 right
        // after starting. A cancelled Timer cannot be rescheduled, which is why each start builds
        // a new one.
        mTimer.schedule(new MyTimerTask(), 0, 1000);
        isTimer = true;
        mTimerResume.setImageResource(R.drawable.plan_pause);
    }

    private void stop() {

        mTitle.setText("计时暂停");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            isTimer = false;
        }
        mTimerResume.setImageResource(R.drawable.plan_start);
    }

    @Override
    public void close() {
        stop();
        // The listener is called without a null check, and it receives the total before the view
        // is removed.
        mListener.onTimerDown(mTotalTime);
        mManager.removeViewImmediate(this);
        // Drops ticks already queued, so none update the text after the view is removed.
        mHandler.removeMessages(0);
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            mHandler.sendEmptyMessage(0);
        }
    }


    private class MyHandler extends Handler {
        private final WeakReference<Context> mContext;

        MyHandler(Context context) {
            // The Handler is created with no Looper argument, so it binds to the Looper of the
            // thread that builds the view, and handleMessage runs there.
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The total is increased before the context check, so it keeps counting even after the
            // context reference is cleared.
            mTotalTime += 1000;
            if (mContext.get() == null)
                return;
            mTimerView.setText(mFormat.format(new Date(mTotalTime)));
        }
    }


    public interface TimerListener {
        void onTimerDown(long totalTime);
    }
}
