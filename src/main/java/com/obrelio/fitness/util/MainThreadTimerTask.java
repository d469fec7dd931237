/*
 * TimerTask that hops to the main thread: run, called on the Timer's thread, posts runOnMain to
 * the main looper, and subclasses override runOnMain.
 */
package com.obrelio.fitness.util;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public abstract class MainThreadTimerTask extends TimerTask {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MainThreadTimerTask() {
    }

    @Override
    public void run() {
        mHandler.post(this::runOnMain);
    }

    public void runOnMain() {
    }
}
