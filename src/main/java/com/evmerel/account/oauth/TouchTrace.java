package com.evmerel.account.oauth;

import android.view.MotionEvent;

/**
 * A plain data holder with no behaviour; each field starts as null or 0.
 */
public final class TouchTrace {
    public String traceId;

    public long startTime;
    public long endTime;

    public String viewId;

    public String pageName;

    public MotionEvent[] events;
}
