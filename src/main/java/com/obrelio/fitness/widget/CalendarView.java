/*
 * A date-picker view that draws a Sunday-first weekday header, a divider line, and mLineCount rows
 * of seven days starting from the Sunday of the current week. Days before today are grey, the 21
 * days from today on are selectable, and later days are grey again. Today is labelled "今天", the
 * selected day gets a theme-coloured circle, and a month name appears where the month changes
 * along the grid. Taps are mapped to a row and column, turned into a day offset from today, and
 * committed on ACTION_UP. setSelected sets the selection from code instead. Both paths notify
 * onDateSelectListener, with must false for taps and true for setSelected.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;

import java.util.Calendar;

/**
 * 日历控件
 * - 不能选择今天之前的日期
 */
public class CalendarView extends View {

  private final Character[] mWeek = {'日', '一', '二', '三', '四', '五', '六'};
  private final Rect mRect;
  /**
   * Day of month (1 to 31) at construction time; it is not refreshed if the view outlives
   * midnight.
   */
  private final int mToday;
  private final int mHorizontalSpacing;
  private final int mPaddingTop;
  private Calendar mCalendar;
  /**
   * Replaced in initDefault by the number of seven-day rows that the current month needs.
   */
  private int mLineCount = 4;
  /**
   * 列宽
   */
  private int mChildWidth;
  private int mWidth;
  private onDateSelectListener mListener;
  /**
   * 被选中的日期
   */
  private int mSelected; //1~31
  /**
   * 被选中的日期所属的月份
   */
  private int mSelectedMonth;
  /**
   * 两侧距离
   */
  private final int mPadding = SizeUtils.dp2px(16);
  //画笔
  private final Paint mPaint;

  public CalendarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarView(Context context) {
    this(context, null);
  }

  public CalendarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mCalendar = Calendar.getInstance();
    // mToday must be read before initDefault, because getTotalCount inside it moves mCalendar to
    // the last day of the month.
    mToday = mCalendar.get(Calendar.DAY_OF_MONTH);
    initDefault();
    mRect = new Rect();
    //标题和内容的 top 间距
    mPaddingTop = SizeUtils.dp2px(27);
    //行间距
    mHorizontalSpacing = SizeUtils.dp2px(26);
  }

  private void initDefault() {
    mCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
    mSelected = mToday;
    mSelectedMonth = mCalendar.get(Calendar.MONTH);
    int total = getTotalCount();
    // This rounds the day count up to whole weeks: 30 days gives 30 / 7 = 4 with remainder 2, so 5
    // rows; 28 days gives exactly 4. The count depends only on month length, not on which weekday
    // the month starts.
    mLineCount = total / (Calendar.SATURDAY - Calendar.SUNDAY + 1);
    if (total % (Calendar.SATURDAY - Calendar.SUNDAY + 1) != 0) { // 不能整除，余数不为空
      mLineCount += 1;
    }
  }

  /**
   * Reload size
   *
   * @param widthMeasureSpec .
   * @param heightMeasureSpec .
   */
  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, getMeasureHeight());
    // The width minus both side paddings is split into seven equal columns. For example, a width
    // of 1080px with 48px padding gives (1080 - 96) / 7 = 140px per column.
    mChildWidth = (width - (mPadding * 2)) / (Calendar.SATURDAY - Calendar.SUNDAY + 1);
    mWidth = width;
  }

  /**
   * 重新计算高度。
   */
  public int getMeasureHeight() {
    // The height adds the top padding, the height of the header text measured at 16dp, one 14dp
    // text height per row, and a fixed five row spacings. The size is set on the shared paint, so
    // onDraw sets its own sizes again.
    mPaint.setTextSize(SizeUtils.dp2px(16));
    float text1 = mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top;
    mPaint.setTextSize(SizeUtils.dp2px(14));
    float text2 = mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top;
    return (int) (mPaddingTop + text1 + (text2 * mLineCount) + (mHorizontalSpacing * (5)));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Each draw starts again from the current moment, so the grid is always anchored to the week
    // that contains today.
    mCalendar = Calendar.getInstance();
    int x = mPadding;
    int y = mPaddingTop;
    //星期标题
    mPaint.setTextSize(SizeUtils.dp2px(18));
    mPaint.setFakeBoldText(true);
    mPaint.setColor(Color.parseColor("#808080"));
    for (Character character : mWeek) {
      int width = (int) mPaint.measureText(character.toString());
      int fitX = x + (mChildWidth - width) / 2;
      Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
      // This places the baseline so the glyphs are vertically centred on y: y + (descent - ascent)
      // / 2 - descent.
      int baseline =
          ((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent + y;
      canvas.drawText(character.toString(), fitX, baseline, mPaint);
      x += mChildWidth;
    }
    //纵向
    y = y + (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top);

    // This colour is used for the divider line just below the header.
    mPaint.setColor(Color.parseColor("#CCE5E5E5"));
    //左右留出边距画一条分割线
    canvas.drawLine(mPadding, y, mWidth - mPadding, y + SizeUtils.dp2px(0.5f), mPaint);

    //数字开始的 top
    y += mHorizontalSpacing;
    mPaint.setTextSize(SizeUtils.dp2px(14));

    int nowDay = mCalendar.get(Calendar.DAY_OF_WEEK);
    int nowDate = mCalendar.get(Calendar.DAY_OF_MONTH);
    int oldMonth = mCalendar.get(Calendar.MONTH); // 0 开始
    int todayMonth = oldMonth;
    int currentTime = mCalendar.get(Calendar.HOUR_OF_DAY);
    // This moves mCalendar back to the Sunday of this week, since DAY_OF_WEEK is 1 for Sunday.
    // Wednesday the 10th (4) gives 10 - 4 + 1 = 7. Tuesday the 2nd gives 0, which the lenient
    // Calendar turns into the last day of the previous month.
    mCalendar.set(Calendar.DAY_OF_MONTH, nowDate - nowDay + 1);
    int count = 0;
    Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();

    for (int j = 0; j < mLineCount; j++) {
      //重置初始间距点
      x = mPadding;
      //一行 七天数据展示
      for (int i = 1; i <= Calendar.SATURDAY - Calendar.SUNDAY + 1; i++) {
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int month = mCalendar.get(Calendar.MONTH);
        int textWidth = (int) mPaint.measureText(String.valueOf(day));
        //居中
        int fitX = x + (mChildWidth - textWidth) / 2;
        // Cells before today's weekday in the first row are grey and are not counted. count then
        // runs from today as 1, so only today and the next 20 cells get the selectable colours.
        if (j == 0 && i < nowDay) {
          mPaint.setColor(Color.parseColor("#CCCCCC"));
        } else {
          //从今天起只有 21 天可选
          if (count + 1 > 21) {
            mPaint.setColor(Color.parseColor("#CCCCCC"));
          } else {
            count++;
            // Both branches draw the same 15dp theme-coloured circle with white text; the first
            // one matches only when the selection is today.
            if (mSelected == day   && mToday == day && month == mSelectedMonth) { //当且仅当是今天
              //今天的颜色圆
              mPaint.setColor(getResources().getColor(R.color.theme_color));
              canvas.drawCircle(fitX + textWidth / 2,
                  y,
                  SizeUtils.dp2px(15), mPaint); //半径
              mPaint.setColor(Color.WHITE); //数字白色
            } else if (mSelected == day && mSelectedMonth == month) { //选中的日期
              mPaint.setColor(getResources().getColor(R.color.theme_color));
              canvas.drawCircle(fitX + textWidth / 2,
                  y,
                  SizeUtils.dp2px(15), mPaint); //半径
              mPaint.setColor(Color.WHITE); //数字白色
            } else {
              mPaint.setColor(Color.parseColor("#333333"));
            }
          }
        }
        // When the selection is some other day, today's number is tinted in the theme colour
        // instead of getting a circle.
        if (mSelected != mToday && day == mToday && month == todayMonth) {
          mPaint.setColor(getResources().getColor(R.color.theme_color));
        }
        //今天超过 18 点置灰
        if (day == mToday && month == todayMonth && currentTime >= 18) {
          // This runs after the colour choices above, so from 18:00 on today is always drawn grey,
          // whatever its selection state.
          mPaint.setColor(Color.parseColor("#CCCCCC"));
        }
        int baseline = (y +
            ((fontMetrics.descent - fontMetrics.ascent) / 2)) - fontMetrics.descent;
        canvas.drawText(String.valueOf(day), fitX, baseline, mPaint);

        // The "今天" label is drawn 27dp below the row centre in 12dp plain text. The paint is then
        // put back to 14dp bold, because every later cell shares the same paint.
        if (nowDate == day && todayMonth == month) {
          mPaint.setFakeBoldText(false);
          mPaint.setTextSize(SizeUtils.dp2px(12));
          if (currentTime >= 18) {
            mPaint.setColor(getResources().getColor(R.color.color_neutrals_CCCCCC));
          } else {
            mPaint.setColor(getResources().getColor(R.color.theme_color));
          }
          mPaint.getTextBounds("今天", 0, 2, mRect);
          //这儿文本宽度
          int width = mRect.width();
          //底部居中， 七等分
          canvas.drawText("今天", x + (mChildWidth - width) / 2,
              SizeUtils.dp2px(27) + y, mPaint);
          mPaint.setTextSize(SizeUtils.dp2px(14));
          mPaint.setFakeBoldText(true);
        }

        // oldMonth starts as the current month, so the first cell of any other month gets its
        // month name, and updating oldMonth limits the label to the first cell of each change. A
        // first row that begins in the previous month therefore labels both that month and the
        // return to the current one.
        if (oldMonth != month) {
          mPaint.setFakeBoldText(false);
          mPaint.setTextSize(SizeUtils.dp2px(12));
          mPaint.setColor(Color.parseColor("#333333"));
          mPaint.getTextBounds(currentMonthToString(month), 0, 2, mRect);
          int width = mRect.width();
          canvas.drawText(currentMonthToString(month), x + (mChildWidth - width) / 2 - SizeUtils.dp2px(5),
              SizeUtils.dp2px(27) + y, mPaint);
          mPaint.setTextSize(SizeUtils.dp2px(14));
          mPaint.setFakeBoldText(true);
          oldMonth = month;
        }

        x += mChildWidth;
        // Calendar.add carries the day across the end of the month, so the grid continues into the
        // next month.
        mCalendar.add(Calendar.DAY_OF_MONTH, 1);
      }
      //下一行
      y = y + (fontMetrics.bottom - fontMetrics.top) + mHorizontalSpacing;
    }
  }

  /**
   * 根据点击位置计算被选中的日期，今天之前的日期、21 天之后的日期以及 18 点后的今天不可选。
   *
   * @param event .
   * @return .
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX(); // 点击的x坐标
    float y = event.getY(); // 点击的y坐标
    mPaint.setTextSize(SizeUtils.dp2px(16));
    // The header height is measured at 16dp here, as in getMeasureHeight, to line the tap bands up
    // with the layout.
    int headerHeight = (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top);
    // y1 is the bottom of the header plus half a spacing. Taps above it are ignored.
    int y1 = mPaddingTop + headerHeight + mHorizontalSpacing / 2;
    mPaint.setTextSize(SizeUtils.dp2px(14));
    int lineHeight = (mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top);
    // y2 to y5 lie half a spacing above the centres of rows 2 to 5. The bands y1–y2, y2–y3, y3–y4
    // and y4–y5 are therefore rows 1 to 4.
    int y2 = mPaddingTop + headerHeight + lineHeight + (mHorizontalSpacing * 2) - (mHorizontalSpacing / 2);
    int y3 = mPaddingTop + headerHeight + lineHeight * 2 + (mHorizontalSpacing * 3) - (mHorizontalSpacing / 2);
    int y4 = mPaddingTop + headerHeight + lineHeight * 3 + (mHorizontalSpacing * 4) - (mHorizontalSpacing / 2);
    int y5 = mPaddingTop + headerHeight + lineHeight * 4 + (mHorizontalSpacing * 5) - (mHorizontalSpacing / 2);
    Calendar calendar = Calendar.getInstance();
    //正常定位，
    int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    int nowDay = calendar.get(Calendar.DAY_OF_WEEK);
    int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
    // w and child are both the left edge of today's column; on a Wednesday (nowDay 4) that is 3 *
    // mChildWidth + mPadding.
    int w = mChildWidth * (nowDay - 1) + mPadding;
    int child = mChildWidth * (nowDay - 1) + mPadding;
    //点击在标题区域
    if (y < y1) {
      return true;
    }

    //第一行今天之前的日期不可选
    if (y < y2) {
      // In row 1, taps left of today's column fall on past days and are ignored.
      if (x < w) {
        return true;
      }
    }

    //第四行日期控制：
    if (y > y4) {
      // In row 4, only columns left of today's column are accepted. On a Wednesday this gives 4 +
      // 14 + 3 = 21 tappable days, matching the 21 days coloured in onDraw.
      if (x > child) {
        return true;
      }
    }

    // Anything below row 4 is ignored, so a fifth drawn row cannot be tapped.
    if (y > y5) {
      return true;
    }
    //点击左右单侧空间
    if (x < mPadding) {
      return true;
    }
    if (x > getWidth() - mPadding) {
      return true;
    }

    int i = 1;
    //根据 y 坐标确定行号
    if (y > y4) {
      i = 4;
    } else if (y > y3) {
      i = 3;
    } else if (y > y2) {
      i = 2;
    }
    // m is the column index from 0 to 6, counted from the left padding.
    int m = (int) ((x - mPadding) / mChildWidth);
    //重构日期
    calendar.add(Calendar.DAY_OF_MONTH, (i - 1) * 7 + m - nowDay + 1);
    //如果今天超过 18
    if (calendar.get(Calendar.DAY_OF_YEAR) == dayOfYear  && nowHour >= 18) {
      return true;
    }
    // The selection changes, redraws and notifies the listener only on ACTION_UP, with
    // must = false.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      //表示 手指抬起的时候
      mSelected = calendar.get(Calendar.DAY_OF_MONTH);
      mSelectedMonth = calendar.get(Calendar.MONTH);
      invalidate();
      if (mListener != null) {
        mListener.onSelected(calendar.getTimeInMillis(), false);
      }
    }
    // Every event is consumed, including the ignored ones, so the view keeps getting the gesture
    // through to ACTION_UP.
    return true; //自己处理了
  }

  public void setListener(onDateSelectListener listener) {
    mListener = listener;
  }

  /**
   * 选择日期触发
   *
   * @param calendar .
   */
  public void setSelected(Calendar calendar) {
    //选择的月日
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int month = calendar.get(Calendar.MONTH);
    Calendar now = Calendar.getInstance();
    // Ignores an earlier month, or an earlier day in the current month.
    int months = calendar.get(Calendar.YEAR) * 12 + month;
    int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
    if (thisMonth > months) {
      return;
    }
    if (thisMonth == months &&
        now.get(Calendar.DAY_OF_MONTH) > day) {
      return;
    }
    // Today is refused from 18:00 on.
    if (calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) &&
        calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
        now.get(Calendar.HOUR_OF_DAY) >= 18) {
      return;
    }

    // The selection is stored as a day and month only, matching how onDraw compares cells.
    mSelected = day;
    mSelectedMonth = month;
    //保存被手动选中的日期
    mCalendar = calendar;
    if (mListener != null) {
      // must = true tells the listener that the date was set from code and not by a tap.
      mListener.onSelected(calendar.getTimeInMillis(), true);
    }
    invalidate();
  }

  public void setCalendar(Calendar calendar) {
    mCalendar = calendar;
    invalidate();
  }

  /**
   * @return 输出该月天数
   */
  public int getTotalCount() {
    // Setting day 1 and then rolling DATE by -1 wraps inside the month to its last day, so March
    // returns 31. This moves mCalendar as a side effect.
    mCalendar.set(Calendar.DAY_OF_MONTH, 1);
    mCalendar.roll(Calendar.DATE, -1);
    return mCalendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * This takes the zero-based Calendar month constants; any other value gives the empty string.
   */
  public String currentMonthToString(int month) {
    switch (month) {
      case Calendar.JANUARY:
        return "一月";
      case Calendar.FEBRUARY:
        return "二月";
      case Calendar.MARCH:
        return "三月";
      case Calendar.APRIL:
        return "四月";
      case Calendar.MAY:
        return "五月";
      case Calendar.JUNE:
        return "六月";
      case Calendar.JULY:
        return "七月";
      case Calendar.AUGUST:
        return "八月";
      case Calendar.SEPTEMBER:
        return "九月";
      case Calendar.OCTOBER:
        return "十月";
      case Calendar.NOVEMBER:
        return "十一月";
      case Calendar.DECEMBER:
        return "十二月";
    }
    return "";
  }

  public interface onDateSelectListener {

    /**
     * 被选中的日期
     *
     * @param formatTime 选中日期的毫秒时间戳
     * @param must 是否强制设置的日期
     */
    void onSelected(long formatTime, boolean must);
  }
}
