/*
 * Binds an activity to CountdownService and forwards timer commands to the service's binder. The
 * binder arrives asynchronously in onServiceConnected, so every forwarding method depends on the
 * connection having been made first. unbind releases the binding through the same activity and
 * connection.
 */
package com.obrelio.fitness.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obrelio.fitness.util.PlanNotifyHelper;

public class CountDownHelper {
    private CountdownService.MyBinder mBinder;
    public Activity mActivity;
    private PlanNotifyHelper mNotifyHelper;
    private ServiceConnection mConnection;

    public CountDownHelper(Activity activity) {
        this.mActivity = activity;
        // BIND_AUTO_CREATE creates the service if it is not running. The connection is kept in a
        // field because unbindService needs the same instance.
        this.mActivity.bindService(new Intent(this.mActivity, CountdownService.class), mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds because CountdownService.onBind returns its own MyBinder.
                mBinder = (CountdownService.MyBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds from CountdownService; the activity calls it when it is destroyed. */
    public void unbind() {
        mActivity.unbindService(mConnection);
    }

    public void setMaxTime(long maxTime) {
        // The forwarded calls use MyBinder's package-private methods, which are reachable because
        // this helper is in the same package as the service.
        mBinder.setMaxTime(maxTime);
    }

    public void setListener(CountdownService.CountDownListener listener) {
        mBinder.setListener(listener);
    }

    /**
     * 开始休息计时
     */
    public void startCountDown() {
        mBinder.startCountDown();
    }

    /**
     * 停止休息
     */
    public void cancelCountDown() {
        mBinder.cancelCountDown();
    }

    /**
     * 获取休息的最大时长，这个方法在休息时，可用来获取休息的最大时长
     *
     * @return 最大时长
     */
    public long getMaxTime() {
        return mBinder.getMaxTime();
    }


    /**
     * 矫正计时时间
     */
    public void timeCorrection() {
        // Replaces the step-counted elapsed time with the wall-clock time since the countdown
        // started.
        mBinder.timeCorrection();
    }
}
