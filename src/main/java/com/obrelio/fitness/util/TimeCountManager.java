/*
 * Holds one timestamp in a shared instance that get creates on first use; getLastTime returns 0
 * until updateLastTime first records the current time.
 */
package com.obrelio.fitness.util;

public class TimeCountManager {
    private static TimeCountManager mManager;
    public static TimeCountManager get(){
        if(mManager == null) {
            mManager = new TimeCountManager();
        }
        return mManager;
    }
    private long mLastTime;

    public void updateLastTime(){
        mLastTime = System.currentTimeMillis();
    }
    public long getLastTime(){
        return mLastTime;
    }
    /**
     * Clears only the static reference, so the next get makes a new instance whose time is 0,
     * while callers holding the old one keep its value.
     */
    public void destroy(){
        mManager = null;
    }
}
