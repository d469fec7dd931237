/*
 * Today's date is fixed when the view is built. mYear and mMonth name the month on show, mItems
 * holds its 42 cells, and mSelected points at one of them. MonthView reads these through the
 * package methods and reports taps and flings back through onDayTapped and showMonth. Those
 * methods rebuild the cells, move the selection, redraw and call the listeners. Marks are kept in
 * a map keyed by yyyyMMdd and looked up for each cell while drawing.
 */
package com.obrelio.fitness.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month calendar: a row of week-day names over a month grid drawn by the MonthView class the
 * layout names (attribute month_view). It opens on today's month with today selected; a sideways
 * fling turns the month (the first day, or today, becomes selected); a tap selects a day, and a
 * tap on a day of the neighbouring month turns to that month. Marked days come from
 * {@link #setSchemeDate}.
 */
public class CalendarView extends LinearLayout {
    /**
     * The week-day labels start on Sunday, matching the grid that buildMonth starts on a Sunday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Today's date is read once in the constructor. It marks today's cell and picks the selection
     * when the view turns to this month.
     */
    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;
    /** The month on show. */
    private int mYear;
    private int mMonth;
    private final List<Calendar> mItems = new ArrayList<>();
    private Calendar mSelected;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private boolean mWeekOnly;
    /**
     * Set while a tap turns the month, so showMonth skips its own select callback and onDayTapped
     * reports the tapped day instead.
     */
    private boolean mTurningByTap;
    private final MonthView mMonthView;

    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xff999999);
            week.addView(text, new LayoutParams(0, SizeUtils.dp2px(32), 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // month_view holds the full class name of a MonthView subclass that has a (Context)
        // constructor; the grid is created by reflection.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthViewClass = array.getString(R.styleable.CalendarView_month_view);
        array.recycle();
        try {
            mMonthView = (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | NullPointerException e) {
            throw new IllegalArgumentException("CalendarView needs month_view, a MonthView class: " + monthViewClass, e);
        }
        // The grid reads its cells and state through this back-reference, so it has to be set
        // before the grid is measured or drawn.
        mMonthView.mCalendarView = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mYear = mCurYear;
        mMonth = mCurMonth;
        buildMonth();
        // Today is always among the 42 cells of its own month, so this lookup finds it.
        mSelected = mItems.get(cellOf(mCurYear, mCurMonth, mCurDay));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Replaces the marks: keys are yyyyMMdd. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // The map is kept as given rather than copied.
        mSchemeDates = schemeDates == null ? new HashMap<>() : schemeDates;
        mMonthView.invalidate();
    }

    // ---- for the month grid and the layout -----------------------------------------------------

    List<Calendar> monthItems() {
        return mItems;
    }

    boolean hasScheme(Calendar calendar) {
        return mSchemeDates.containsKey(calendar.key());
    }

    boolean isSelected(Calendar calendar) {
        return mSelected != null && mSelected.key().equals(calendar.key());
    }

    boolean isWeekOnly() {
        return mWeekOnly;
    }

    int selectedCell() {
        // Clamped to 0, so a lookup that finds no cell still points at the first row.
        return Math.max(0, cellOf(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay()));
    }

    void setWeekOnly(boolean weekOnly) {
        // requestLayout is needed because MonthView's height depends on week-only mode; invalidate
        // redraws the rows.
        mWeekOnly = weekOnly;
        mMonthView.requestLayout();
        mMonthView.invalidate();
    }

    void onDayTapped(int cell) {
        Calendar tapped = mItems.get(cell);
        if (!tapped.isCurrentMonth()) {
            mTurningByTap = true;
            // The turn is a difference in months. Example: with March 2024 on show, tapping 1
            // April 2024 gives 24292 − 24291 = 1.
            showMonth(tapped.getYear() * 12 + tapped.getMonth() - (mYear * 12 + mMonth));
            mTurningByTap = false;
            // The cells were rebuilt, so the tapped day is looked up again in the new grid.
            tapped = mItems.get(cellOf(tapped.getYear(), tapped.getMonth(), tapped.getDay()));
        }
        mSelected = tapped;
        mMonthView.invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(tapped, true);
        }
    }

    /** Turns by the given number of months; the first day (today in today's month) is selected. */
    void showMonth(int by) {
        int oldYear = mYear;
        // Months are counted from year 0, so crossing a year needs no special case. Example:
        // December 2024 plus 1 gives 24299 + 1 = 24300, which is January 2025.
        int index = mYear * 12 + (mMonth - 1) + by;
        mYear = index / 12;
        mMonth = index % 12 + 1;
        buildMonth();
        boolean thisMonth = mYear == mCurYear && mMonth == mCurMonth;
        mSelected = mItems.get(cellOf(mYear, mMonth, thisMonth ? mCurDay : 1));
        mMonthView.requestLayout();
        mMonthView.invalidate();
        // The year listener fires only when the year changed; the month listener fires on every
        // turn.
        if (mYearListener != null && oldYear != mYear) {
            mYearListener.onYearChange(mYear);
        }
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(mYear, mMonth);
        }
        if (mSelectListener != null && !mTurningByTap) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    /** Six weeks from the Sunday on or before the first of the month on show. */
    private void buildMonth() {
        mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        // Steps back to the Sunday on or before the first. DAY_OF_WEEK is 1 for Sunday, so a first
        // that falls on a Wednesday (4) moves back 3 days.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        // Six full weeks cover any month, whatever weekday it starts on.
        for (int i = 0; i < 42; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == mYear && day.getMonth() == mMonth);
            day.setCurrentDay(day.getYear() == mCurYear && day.getMonth() == mCurMonth && day.getDay() == mCurDay);
            mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private int cellOf(int year, int month, int day) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar item = mItems.get(i);
            if (item.getYear() == year && item.getMonth() == month && item.getDay() == day) return i;
        }
        return -1;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
