package com.obrelio.fitness.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a {@link CalendarView} above the content: expanded it shows the whole month, shrunk only
 * the selected day's week, which leaves more room for the content below. An up or down fling on
 * the month shrinks or expands it.
 */
public class CalendarLayout extends LinearLayout {
    private boolean mExpand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void shrink() {
        setExpand(false);
    }

    void expand() {
        setExpand(true);
    }

    private void setExpand(boolean expand) {
        mExpand = expand;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                ((CalendarView) child).setWeekOnly(!expand);
            }
        }
    }
}
