/*
 * Plain data holder for a recorded touch sequence with start and end times; it has no behavior.
 */
package com.evmerel.account.oauth;

import android.view.MotionEvent;

public final class TouchTrace {
    public String publicKey;

    public long startTime;
    public long endTime;

    public String callStack;

    public String pageState;

    public MotionEvent[] events;
}
