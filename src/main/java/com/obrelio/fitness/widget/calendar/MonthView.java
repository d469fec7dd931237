/*
 * CalendarView owns the cells and the selection, and this view only reads them through
 * mCalendarView, which has to be set before the first measure or draw. onMeasure gives one item
 * height for each row on show. onDraw places the cells in a seven-column grid and calls the hooks
 * for each cell in a fixed order. The gesture detector turns touches into day taps, month turns or
 * shrink and expand calls.
 */
package com.obrelio.fitness.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * Draws the month grid of its {@link CalendarView}: six weeks of seven days, or only the selected
 * day's week while the layout is shrunk. Subclasses draw the selected day, the marks and the day
 * numbers through the hooks; a tap on a day is handed to the calendar view.
 */
public abstract class MonthView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CalendarView mCalendarView;

    public MonthView(Context context) {
        super(context);
        int theme = context.getResources().getColor(R.color.theme_color);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint, mSchemeTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(SizeUtils.dp2px(15));
        }
        mCurMonthTextPaint.setColor(0xff333333);
        mSchemeTextPaint.setColor(0xff333333);
        mOtherMonthTextPaint.setColor(0xffcccccc);
        mCurDayTextPaint.setColor(theme);
        mSelectTextPaint.setColor(Color.WHITE);
        mSchemePaint.setColor(theme);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(theme);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // Every row is 48 dp tall; the cell width comes from the view's width at draw time.
        mItemHeight = SizeUtils.dp2px(48);
    }

    /** Rows on show: the whole month, or only the selected week. */
    private int rows() {
        return mCalendarView.isWeekOnly() ? 1 : 6;
    }

    /** Index in the grid of the first cell drawn. */
    private int firstCell() {
        // In week-only mode, drawing starts at the row of the selected cell. Example: cell 17
        // gives 17 / 7 * 7 = 14, the start of the third row.
        return mCalendarView.isWeekOnly() ? mCalendarView.selectedCell() / 7 * 7 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is whatever the spec gives; the height is 48 dp for one row or 288 dp for six.
        setMeasuredDimension(width, mItemHeight * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // This baseline centres the text vertically in a cell. Ascent is negative, so subtracting
        // the mean of ascent and descent moves the baseline below the middle by about half the
        // text height.
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        List<Calendar> items = mCalendarView.monthItems();
        int first = firstCell();
        for (int i = 0; i < rows() * 7; i++) {
            Calendar calendar = items.get(first + i);
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = mCalendarView.hasScheme(calendar);
            boolean isSelected = mCalendarView.isSelected(calendar);
            if (isSelected) {
                // onDrawSelected returns whether the mark is still drawn over the selection; the
                // day text is drawn last in every case.
                boolean drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
                if (hasScheme && drawScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /** A tap selects its day; a sideways fling turns the month, an up or down fling shrinks or
     * expands the layout. */
    private final GestureDetector mGestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector receive the rest of the gesture and report
            // taps and flings.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mItemWidth > 0) {
                // Clamped so a touch on the right or bottom edge maps to the last column or row.
                // Before the first draw mItemWidth is 0, and the tap is ignored.
                int column = Math.min(6, (int) (e.getX() / mItemWidth));
                int row = Math.min(rows() - 1, (int) (e.getY() / mItemHeight));
                mCalendarView.onDayTapped(firstCell() + row * 7 + column);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                // A leftward fling (negative velocity) shows the next month; a rightward one shows
                // the previous month.
                mCalendarView.showMonth(velocityX < 0 ? 1 : -1);
            } else if (getParent().getParent() instanceof CalendarLayout) {
                CalendarLayout layout = (CalendarLayout) getParent().getParent();
                if (velocityY < 0) layout.shrink();
                else layout.expand();
            }
            return true;
        }
    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event);
    }

    /**
     * Called once per draw, before any cell, after the cell width and baseline have been set.
     */
    protected void onPreviewHook() {
    }

    protected void onLoopStart(int x, int y) {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
