/*
 * Bound service that runs a rest countdown. A Timer adds 50 ms to the elapsed total on each tick
 * and hands the total and the maximum to two listeners. The background listener runs on the timer
 * thread: it gives vibration cues in the last seconds, then a sound and a long vibration once the
 * maximum is passed. The client listener is posted to the main thread. While the timer runs, a
 * partial wake lock capped at ten minutes keeps the CPU awake, and stopping resets the total to
 * zero and releases the lock.
 */
package com.obrelio.fitness.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.obrelio.fitness.util.SoundUtil;
import com.obrelio.fitness.util.VibratorUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownService extends Service {

    private long mMaxTime;
    /**
     * Tick length in milliseconds. Each tick adds exactly this much to mTotalTime, whether or not
     * the Timer ran on schedule.
     */
    private final int mStepTime = 50;
    private Timer mTimer;
    // 监听器
    private CountDownListener mListener;
    // 后台监听器
    private CountDownListener mBackgroundListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    //CPU唤醒锁
    private PowerManager.WakeLock mWakeLock;
    private long mStartTime;
    /**
     * Volatile because the timer thread writes it, posted main-thread callbacks read it, and
     * timeCorrection writes it from the binder caller.
     */
    private volatile long mTotalTime;
    private final IBinder mBinder = new MyBinder();

    public CountdownService() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountdownTimer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void startCountdownTimer() {
        // Stopping first cancels any earlier Timer and wake lock, so a second start restarts from
        // zero instead of running two timers.
        stopCountdownTimer();
        startWeakLock();
        mStartTime = System.currentTimeMillis();
        mTimer = new Timer();
        mTimer.schedule(new MyTimerTask(), 0, mStepTime);
        // A fresh background listener is made on each start, which resets its one-shot sound flag
        // and its vibration countdown.
        mBackgroundListener = new CountDownListener() {
            private boolean isPlay;
            private int mLastVibrator = 3;

            @Override
            public void count(long totalTime, long maxTime) {
                long time = maxTime - totalTime;
                // A negative remainder means the elapsed total has passed the maximum. isPlay
                // makes the sound and long vibration happen once per start.
                if (time < 0) {
                    if (!isPlay) {
                        SoundUtil.play(getBaseContext());
                        VibratorUtils.longVibrate();
                        isPlay = true;
                    }
                } else {
                    // 计算还有几秒
                    int reduceTime = (int) (time / 1000 + 1);
                    // mLastVibrator starts at 3 and drops after each match, so one short buzz
                    // fires as the count reaches 3, 2 and 1, each only once.
                    if (reduceTime == mLastVibrator) {
                        VibratorUtils.vibrate(30);
                        mLastVibrator--;
                    }
                }
            }
        };
    }

    private void stopWeakLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void startWeakLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ObreLio:PowerManager");
        // 防止一直唤醒导致其他应用无法停止唤醒 所以这里设置一个最长的唤醒时间
        mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
    }

    private void stopCountdownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        synchronized (this) {
            // The reset takes the same service lock that the tick and timeCorrection use.
            mTotalTime = 0;
        }
        stopWeakLock();
    }

    public class MyBinder extends Binder {

        public MyBinder() {
        }

        void startCountDown() {
            startCountdownTimer();
        }

        void setListener(CountDownListener listener) {
            mListener = listener;
        }

        void setMaxTime(long maxTime) {
            mMaxTime = maxTime;
        }

        void cancelCountDown() {
            stopCountdownTimer();
        }

        long getMaxTime() {
            return mMaxTime;
        }
        void timeCorrection(){
            synchronized (CountdownService.this) {
                // Sets the total from real elapsed time, which removes drift from late ticks; for
                // example, 7000 ms after start with 6900 counted, the total becomes 7000.
                mTotalTime = System.currentTimeMillis()-mStartTime;
            }
        }
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // 这里有个问题 如果timer有问题这里的数字一样会伴随问题 可以用时间检验下总时长
            synchronized (CountdownService.this) {
                mTotalTime += mStepTime;
            }
            if (mBackgroundListener != null) {
                mBackgroundListener.count(mTotalTime, mMaxTime);
            }
            if (mListener != null) {
                mHandler.post(() -> {
                    // The total is read when the posted runnable runs on the main thread, so it
                    // may already include later ticks.
                    mListener.count(mTotalTime, mMaxTime);
                });
            }
        }
    }

    public interface CountDownListener {
        void count(long totalTime, long maxTime);
    }
}
