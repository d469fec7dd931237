/*
 * Drives the record tab of MainActivity under Robolectric on a 411x891dp screen against a local
 * FitnessServer. Each test logs in through the API and stores finished trainings with the Plan
 * service's completePlan before the activity opens. It then checks the month calendar's marked
 * days, read by reflection from CalendarView's mSchemeDates map, the record list's adapter data,
 * the record detail sheet with its save-as-plan and delete actions, and the statistics charts.
 * Taps and swipes are synthesized as MotionEvents at coordinates worked out from view sizes, and
 * server replies are awaited before the main looper is idled and views are checked. The last test
 * drives a standalone day picker widget without a server.
 */
package com.obrelio.fitness.fragment;

import static com.obrelio.fitness.OldAppTests.await;
import com.obrelio.fitness.OldAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.MainActivity;
import com.obrelio.fitness.adapter.CalendarHistoryAdapter;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.MainRecommend;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.UserStore;
import com.obrelio.fitness.widget.calendar.CalendarView;
import com.obrelio.fitness.widget.calendar.MonthView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.FitnessServer;

/** The older app's record tab (calendar, record detail, statistics) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h891dp")
public class RecordTabTest {

    /**
     * Also keys expireSessions, and its last four digits show up in the user name of the share
     * screenshot, 用户5678.
     */
    private static final String PHONE = "13912345678";

    private FitnessServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = OldAppTests.freshInstallWithServer();
        OldAppTests.logInThroughTheApi(mServer, PHONE);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Units as the assertions use them: 0 is shown as KG and 1 as LB, and 1 counts as pounds in
     * the weight total.
     */
    private static ActionCount doneSet(double weight, int count, int unit) {
        ActionCount set = new ActionCount(weight, count);
        set.setWeightUnit(unit);
        set.setComplete(true);
        return set;
    }

    /** A training of one action, 胸, with one finished set, ending at the given time. */
    private static void finishTraining(String name, Calendar end, double weight, int count) throws Exception {
        PlanAction bench = new PlanAction();
        bench.setActionName("杠铃卧推");
        bench.setActionPositionName("胸");
        bench.setGroups(new ArrayList<>(Collections.singletonList(doneSet(weight, count, 0))));
        finishTraining(name, end, bench);
    }

    private static void finishTraining(String name, Calendar end, PlanAction bench) throws Exception {
        // Every record shares planId "7", planType 2 and 1800 seconds of training time, which the
        // detail sheet shows as 30; only name, end time and actions vary.
        PlanDetailParam param = new PlanDetailParam();
        param.planId = "7";
        param.planType = 2;
        param.planName = name;
        param.time = 1800;
        param.endTime = end.getTimeInMillis();
        param.actions = new ArrayList<>(Collections.singletonList(bench));
        // Sent synchronously, so the record exists on the server before any screen opens; anything
        // but code 200 fails the test.
        assertEquals(200, NetService.getHttpClient().create(Plan.class).completePlan(param).execute().body().getCode());
    }

    private static Calendar day(int year, int month0, int day) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields and milliseconds, so the result is exactly 10:00
        // on that day; month0 is zero-based like Calendar.MONTH, 0 being January.
        c.clear();
        c.set(year, month0, day, 10, 0);
        return c;
    }

    /** The old main screen on its record tab. */
    private static MainActivity openRecordTab() {
        return recordTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Selects the record tab of the main screen. */
    private static MainActivity recordTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.recordFragment);
        // Idling lets the navigation to the record fragment commit, so its views can be found by
        // id on the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> marks(CalendarView calendar) throws Exception {
        // The marked days sit in CalendarView's private mSchemeDates map keyed by date strings;
        // reflection exposes it so keys can be compared with key(...), while the values stay
        // untyped.
        Field field = CalendarView.class.getDeclaredField("mSchemeDates");
        field.setAccessible(true);
        return (Map<String, ?>) field.get(calendar);
    }

    private static List<FitnessHistory> listed(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Includes the single TYPE_EMPTY placeholder row that stands for a month with no records.
        return ((CalendarHistoryAdapter) list.getAdapter()).getData();
    }

    private static String key(Calendar c) {
        // The yyyyMMdd form of the mark keys: MONTH is zero-based, hence +1, so month index 2 and
        // day 3 give the year followed by 0303; Locale.US keeps ASCII digits whatever the default
        // locale.
        return String.format(java.util.Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static void touch(View view, float x, float y) {
        // A down and an up 50 ms apart at one point, sharing the same downTime, which the view
        // takes as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static MonthView monthView(CalendarView calendar) {
        // The month grid is the calendar's second child.
        return (MonthView) calendar.getChildAt(1);
    }

    @Test
    public void twoTrainingsOnDifferentDaysMarkThoseTwoDaysOfTheMonth() throws Exception {
        Calendar now = Calendar.getInstance();
        Calendar first = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        Calendar third = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 3);
        finishTraining("胸部训练", first, 50, 10);
        finishTraining("背部训练", third, 40, 12);
        Calendar lastMonth = (Calendar) first.clone();
        lastMonth.add(Calendar.MONTH, -1);
        // The record a month earlier, also on the 1st, must be neither listed nor marked.
        finishTraining("上月训练", lastMonth, 30, 10);

        MainActivity main = openRecordTab();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        // Exactly two rows shows the earlier month's record was filtered out.
        await(() -> listed(main).size() == 2);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertEquals(2, marks(calendar).size());
        assertTrue(marks(calendar).containsKey(key(first)));
        assertTrue(marks(calendar).containsKey(key(third)));
        // newest day first
        assertEquals("背部训练", listed(main).get(0).planName);
        assertEquals("胸部训练", listed(main).get(1).planName);

        // a tap on a marked day selects it and shrinks the month to that week
        MonthView month = monthView(calendar);
        int width = month.getWidth(), height = month.getHeight();
        // The month view is drawn once into an off-screen bitmap of its own size before it is
        // tapped.
        month.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)));
        // DAY_OF_WEEK minus 1 is the 1st's zero-based column with Sunday first; adding 2 moves on
        // to the 3rd. With the 1st on a Tuesday (3), cell is 4, giving column 4 of row 0; with the
        // 1st on a Friday (6), cell is 7, which wraps to column 0 of row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + 2;
        // Taps the centre of that cell in a 7-column, 6-row grid; cell / 7 is integer division and
        // gives the row.
        touch(month, (cell % 7 + 0.5f) * width / 7f, (cell / 7 + 0.5f) * height / 6f);
        assertEquals(3, calendar.getSelectedCalendar().getDay());
        // The 3rd is selected and the CalendarLayout is no longer expanded, so the month has
        // shrunk to that week.
        assertFalse(((com.obrelio.fitness.widget.calendar.CalendarLayout) main.findViewById(R.id.calendarLayout)).isExpand());
    }

    @Test
    public void turningToAnotherMonthShowsThatMonthsRecordsOrTheEmptyState() throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 5);
        // The only record lies on the 5th of next month, so this month starts empty.
        finishTraining("下月训练", next, 20, 10);

        MainActivity main = openRecordTab();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        // this month has none: the empty row
        await(() -> listed(main).size() == 1 && listed(main).get(0).getItemType() == FitnessHistory.TYPE_EMPTY);

        MonthView month = monthView(calendar);
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 100, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 105, 0));
        // A right-to-left drag from x 900 to 100 within 40 ms with almost no vertical movement,
        // which the month view takes as a swipe to the following month.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 110, 0));
        // December turns to January of the next year
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", ((TextView) main.findViewById(R.id.title)).getText().toString());
        // getSelectedCalendar().getMonth() is one-based, matching MONTH + 1.
        assertEquals(next.get(Calendar.MONTH) + 1, calendar.getSelectedCalendar().getMonth());
        await(() -> listed(main).size() == 1 && "下月训练".equals(listed(main).get(0).planName));
        // After the turn the marks hold next month's one day and nothing else.
        assertEquals(Collections.singleton(key(next)), marks(calendar).keySet());
    }

    /** Taps the list's first record; its detail sheet opens with the main looper's next tasks. */
    private static void tapFirstListed(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
        // Laid out at a fixed size so row 0 has a view holder; the sheet itself is only added once
        // the caller idles the looper or runs pending transactions.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Taps the list's first record and returns its detail sheet. */
    private static View openFirstListed(MainActivity main) {
        tapFirstListed(main);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a DialogFragment under the tag PlanHistoryDetailDialog; its root view is
        // handed back for lookups by id.
        DialogFragment detail = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PlanHistoryDetailDialog");
        assertNotNull(detail);
        return detail.getView();
    }

    private static void confirmAlert(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first commits the MyAlertFragment confirmation, whose right button confirms.
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MyAlertFragment");
        confirm.getView().findViewById(R.id.right_button).performClick();
    }

    private static void deleteFirstListed(MainActivity main) throws Exception {
        View sheet = openFirstListed(main);
        // Delete is pressed only after the plan name is filled in, that is after the sheet's
        // detail reply has been handled.
        await(() -> ((TextView) sheet.findViewById(R.id.plan_name)).getText().length() > 0);
        sheet.findViewById(R.id.delete).performClick();
        confirmAlert(main);
    }

    @Test
    public void theRecordDetailSavesTheRecordAsAPlanAndDeletingItUnmarksItsDay() throws Exception {
        Calendar now = Calendar.getInstance();
        Calendar first = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        Calendar second = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 2);
        finishTraining("胸部训练", first, 50, 10);
        finishTraining("背部训练", second, 22.5, 3);

        MainActivity main = openRecordTab();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        await(() -> listed(main).size() == 2);
        // the newest, 背部训练 on the 2nd, opens its detail
        View sheet = openFirstListed(main);
        await(() -> "背部训练".contentEquals(((TextView) sheet.findViewById(R.id.plan_name)).getText()));
        // Follows from the record on the 2nd: 1800 seconds show as 30, its one set gives 1, and
        // 22.5 x 3 = 67.5 shows as 67.
        assertEquals("30", ((TextView) sheet.findViewById(R.id.plan_history_time)).getText().toString());
        assertEquals("1", ((TextView) sheet.findViewById(R.id.plan_history_count)).getText().toString());
        assertEquals("67", ((TextView) sheet.findViewById(R.id.plan_history_widget)).getText().toString());

        // 更多 → 保存为计划: the record becomes one of the user's plans
        sheet.findViewById(R.id.menu).performClick();
        // The menu is a layout inside the sheet made visible, not a PopupWindow; save_plan lives
        // in it.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.popup_parent).getVisibility());
        sheet.findViewById(R.id.save_plan).performClick();
        await(() -> "已保存为计划".equals(ShadowToast.getTextOfLatestToast()));
        List<String> mine = new ArrayList<>();
        for (PlanItem plan : NetService.getHttpClient().create(Plan.class).getMine(new MainRecommend(UserStore.getUserId())).execute().body().getResult()) {
            mine.add(plan.getPlanName());
        }
        // The server's my-plans list must now hold exactly the record's name.
        assertEquals(Collections.singletonList("背部训练"), mine);

        // 删除 → 确定: the record is gone and its day is no longer marked
        sheet.findViewById(R.id.delete).performClick();
        confirmAlert(main);
        await(() -> listed(main).size() == 1);
        assertEquals("训练记录已删除", ShadowToast.getTextOfLatestToast());
        assertEquals("胸部训练", listed(main).get(0).planName);
        // The 2nd's record leaves the list and its mark goes, while the 1st stays marked.
        assertEquals(Collections.singleton(key(first)), marks(calendar).keySet());
        // The sheet must have been dismissed, so it is either gone or no longer added.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PlanHistoryDetailDialog") == null
                || !main.getSupportFragmentManager().findFragmentByTag("PlanHistoryDetailDialog").isAdded());

        // deleting the month's last record leaves the empty row and no mark
        deleteFirstListed(main);
        // Deleting the remaining record on the 1st leaves only the TYPE_EMPTY row.
        await(() -> listed(main).get(0).getItemType() == FitnessHistory.TYPE_EMPTY);
        assertTrue(marks(calendar).isEmpty());
    }

    @Test
    public void aRecordDetailTheSystemRecreatesClosesInsteadOfShowingNoRecord() throws Exception {
        finishTraining("胸部训练", Calendar.getInstance(), 50, 10);
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        recordTab(controller.get());
        await(() -> listed(controller.get()).size() == 1);
        View sheet = openFirstListed(controller.get());
        await(() -> ((TextView) sheet.findViewById(R.id.plan_name)).getText().length() > 0);
        // recreate() destroys the activity and restores its fragments, including the open sheet;
        // after idling, the restored sheet must be gone or not added.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment detail = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PlanHistoryDetailDialog");
        assertTrue(detail == null || !detail.isAdded());
    }

    @Test
    public void aRecordDetailClosedBeforeItsReplyArrivesDropsTheReply() throws Exception {
        finishTraining("胸部训练", Calendar.getInstance(), 50, 10);
        MainActivity main = openRecordTab();
        await(() -> listed(main).size() == 1);
        tapFirstListed(main);
        // Adds the sheet without idling the looper, so its detail request goes out but its reply
        // is not yet handled.
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment detail = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PlanHistoryDetailDialog");
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) NetService.getHttpClient().callFactory()).dispatcher();
        // Waits up to about 10 seconds, 500 times 20 ms, for the detail request to leave the
        // dispatcher.
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) Thread.sleep(20);
        // the record's reply waits on the main thread while the sheet closes, and is handled after
        detail.dismissNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isAdded());
    }

    @Test
    public void aSupersetInTheRecordDetailShowsEachHalfInItsOwnUnit() throws Exception {
        PlanAction superset = new PlanAction();
        superset.setActionName("杠铃卧推");
        superset.setActionPositionName("胸");
        superset.setSubActionId(9);
        superset.setSubActionName("哑铃飞鸟");
        superset.setGroups(new ArrayList<>(Collections.singletonList(doneSet(50, 10, 0))));
        superset.setSubGroups(new ArrayList<>(Collections.singletonList(doneSet(20, 12, 1))));
        // The main action is in KG, 50 x 10 with unit 0, and the sub action in LB, 20 x 12 with
        // unit 1; both halves are checked on the same set row below.
        finishTraining("超级组", Calendar.getInstance(), superset);

        MainActivity main = openRecordTab();
        await(() -> !listed(main).isEmpty() && "超级组".equals(listed(main).get(0).planName));
        View sheet = openFirstListed(main);
        // The detail list holds one child view per action, so one child means the superset is
        // shown as a single entry.
        await(() -> ((android.view.ViewGroup) sheet.findViewById(R.id.plan_detail_list)).getChildCount() == 1);
        View action = ((android.view.ViewGroup) sheet.findViewById(R.id.plan_detail_list)).getChildAt(0);
        assertEquals("杠铃卧推 | 哑铃飞鸟", ((TextView) action.findViewById(R.id.action_name)).getText().toString());
        RecyclerView sets = action.findViewById(R.id.recycler_view);
        // Laid out by hand so its first view holder exists.
        sets.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        sets.layout(0, 0, 1000, 500);
        View row = sets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("50.0KG x 10", ((TextView) row.findViewById(R.id.count_widget)).getText().toString());
        assertEquals("20.0LB x 12", ((TextView) row.findViewById(R.id.sub_count_widget)).getText().toString());
    }

    @Test
    public void aRecordInPoundsOpensWhereTheDecimalSeparatorIsAComma() throws Exception {
        PlanAction curl = new PlanAction();
        curl.setActionName("哑铃弯举");
        curl.setActionPositionName("手臂");
        curl.setWeightUnit(1);
        curl.setGroups(new ArrayList<>(Collections.singletonList(doneSet(10, 10, 1))));
        // Both the action and its one set are in pounds, unit 1.
        finishTraining("手臂训练", Calendar.getInstance(), curl);

        java.util.Locale locale = java.util.Locale.getDefault();
        // Germany's decimal separator is a comma; the finally block restores the old default so
        // later tests in the same JVM keep theirs.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            MainActivity main = openRecordTab();
            await(() -> !listed(main).isEmpty() && "手臂训练".equals(listed(main).get(0).planName));
            View sheet = openFirstListed(main);
            await(() -> "手臂训练".contentEquals(((TextView) sheet.findViewById(R.id.plan_name)).getText()));
            // 10 lb is 4.5 kg, ten times
            assertEquals("45", ((TextView) sheet.findViewById(R.id.plan_history_widget)).getText().toString());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    private static android.view.ViewGroup titles(MagicIndicator indicator) {
        // The indicator's first child is its navigator; the navigator's last child holds the title
        // views in tab order, used here as 0 日, 1 周 and 2 月.
        android.view.ViewGroup navigator = (android.view.ViewGroup) indicator.getChildAt(0);
        return (android.view.ViewGroup) navigator.getChildAt(navigator.getChildCount() - 1);
    }

    private static void tapTitle(MagicIndicator indicator, int index) {
        titles(indicator).getChildAt(index).performClick();
    }

    @Test
    public void theWeekStatisticsAddUpTheWeightsOfThatWeeksRecords() throws Exception {
        Calendar weekStart = Calendar.getInstance();
        // weekStart is the locale's first day of the current week at 10 o'clock; nextDay falls in
        // the same week and weekBefore seven days earlier.
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        weekStart.set(Calendar.HOUR_OF_DAY, 10);
        Calendar nextDay = (Calendar) weekStart.clone();
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        Calendar weekBefore = (Calendar) weekStart.clone();
        weekBefore.add(Calendar.DAY_OF_MONTH, -7);
        finishTraining("胸部训练", weekStart, 50, 10);
        finishTraining("背部训练", nextDay, 40, 12);
        finishTraining("上周训练", weekBefore, 100, 1);

        MainActivity main = openRecordTab();
        BarChart rm = main.findViewById(R.id.rm_count);
        // The first chart data arrives before the tab change, so the wait after the change looks
        // for the week data.
        await(() -> rm.getData() != null);
        // 周
        tapTitle(main.findViewById(R.id.rm_indicator), 1);
        // Seven entries with the last one above zero show the week data has replaced the first
        // data.
        await(() -> rm.getData() != null && rm.getData().getDataSets().get(0).getEntries().size() == 7
                && rm.getData().getDataSets().get(0).getEntries().get(6).getY() > 0);
        // the strip follows: 周 in its selected colour over the line, 日 and 月 in the normal colour
        MagicIndicator strip = main.findViewById(R.id.rm_indicator);
        int normal = main.getResources().getColor(R.color.color_neutrals_333333);
        for (int i = 0; i < 3; i++) {
            // Only index 1, 周, is white; 日 and 月 keep the normal neutral colour.
            assertEquals(i == 1 ? android.graphics.Color.WHITE : normal, ((TextView) titles(strip).getChildAt(i)).getCurrentTextColor());
        }
        // The navigator's first child is the selection line; drawing it into a Canvas that
        // overrides drawRoundRect keeps the rectangle it paints without rendering anything.
        android.graphics.RectF[] drawn = new android.graphics.RectF[1];
        ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(0).draw(new android.graphics.Canvas() {
            @Override
            public void drawRoundRect(android.graphics.RectF rect, float rx, float ry, android.graphics.Paint paint) {
                drawn[0] = new android.graphics.RectF(rect);
            }
        });
        View week = titles(strip).getChildAt(1);
        assertTrue(week.getLeft() > 0);
        // The line's left and right match the 周 title's bounds within half a pixel, and left > 0
        // rules out a line still under the first title.
        assertEquals(week.getLeft(), drawn[0].left, 0.5);
        assertEquals(week.getRight(), drawn[0].right, 0.5);
        List<? extends Entry> weeks = rm.getData().getDataSets().get(0).getEntries();
        // Entry 6 is this week, 50 x 10 + 40 x 12 = 980, and entry 5 is last week's single 100 x 1
        // set.
        assertEquals(50 * 10 + 40 * 12, weeks.get(6).getY(), 0.01);
        assertEquals(100, weeks.get(5).getY(), 0.01);
        List<Entry> line = ((LineChart) main.findViewById(R.id.rm_count_line)).getData().getDataSets().get(0).getEntries();
        // The line chart's entry for this week carries the same 980.
        assertEquals(980, line.get(6).getY(), 0.01);
        // the body parts: 胸 trained in three sets
        BarChart positions = main.findViewById(R.id.position_count);
        await(() -> positions.getData() != null);
        float sets = 0;
        for (Entry e : positions.getData().getDataSets().get(0).getEntries()) sets += e.getY();
        // All three sets were 胸, so the per-part entries add up to 3.
        assertEquals(3, sets, 0.01);
    }

    @Test
    public void theStatisticsExplainRmAndShareAScreenshotWithTheUsersName() throws Exception {
        MainActivity main = openRecordTab();
        main.findViewById(R.id.rm_helper).performClick();
        android.widget.PopupWindow hint = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The rm_helper click shows a PopupWindow holding the RM formula text.
        assertTrue(hint.isShowing());
        assertEquals("容量(RM) = 重量 * 组数", ((TextView) hint.getContentView().findViewById(R.id.content)).getText().toString());

        main.findViewById(R.id.share).performClick();
        // The user block shows the default name for the phone, 用户 plus its last four digits.
        await(() -> "用户5678".contentEquals(((TextView) main.findViewById(R.id.user_name)).getText()));
        // the picture is taken a second later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obrelio.fitness.dialog.ShareImageDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // the user block is shown only for the picture
        assertEquals(View.GONE, main.findViewById(R.id.user_info_parent).getVisibility());
        java.io.File[] shots = new java.io.File(main.getExternalFilesDir(null), "shareData").listFiles();
        // Exactly one PNG, non-empty, is written under shareData in the app's external files
        // directory.
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png") && shots[0].length() > 0);
        // 微信: the screenshot goes to WeChat as a FileProvider Uri
        com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT.clear();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        assertTrue(((com.tencent.mm.opensdk.modelmsg.WXImageObject) com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT.get(0).message.mediaObject).imagePath.startsWith("content://"));
    }

    @Test
    public void aFailedStatisticsRequestClearsItsLoadingFlag() throws Exception {
        finishTraining("胸部训练", Calendar.getInstance(), 50, 10);
        // the session has ended: the first statistics answers are refused (code -2)
        mServer.expireSessions(PHONE);
        MainActivity main = openRecordTab();
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) NetService.getHttpClient().callFactory()).dispatcher();
        // Draining the dispatcher and then idling makes sure every refused reply has been handled
        // before logging in again.
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        OldAppTests.logInThroughTheApi(mServer, PHONE);
        BarChart time = main.findViewById(R.id.time_count);
        // No data on the time chart shows the refusals drew nothing.
        assertTrue(time.getData() == null);
        // 月 is taken, not refused with "请稍后..."
        tapTitle(main.findViewById(R.id.time_indicator), 2);
        // 请稍后... would mean a loading flag left set by the failed request blocked the new one.
        assertNotEquals("请稍后...", ShadowToast.getTextOfLatestToast());
        await(() -> time.getData() != null);
        assertEquals(7, time.getData().getDataSets().get(0).getEntries().size());
        // Seven monthly entries; the last holds this month's 1800-second training as 0.5, that is
        // in hours.
        assertEquals(0.5, time.getData().getDataSets().get(0).getEntries().get(6).getY(), 0.01);
    }

    @Test
    public void theDayPickerTakesADateNextMonthAndTapsOnTheWholeLastCell() {
        // Built directly on the application context without an activity; the listener records each
        // picked time.
        com.obrelio.fitness.widget.CalendarView picker = new com.obrelio.fitness.widget.CalendarView(org.robolectric.RuntimeEnvironment.getApplication());
        List<Long> picked = new ArrayList<>();
        picker.setListener((time, must) -> picked.add(time));
        // in December the next month is January of the next year
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        picker.setSelected(nextMonth);
        assertEquals(Collections.singletonList(nextMonth.getTimeInMillis()), picked);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        picker.setSelected(lastMonth);
        // A date last month is refused, so only next month's date was reported.
        assertEquals(1, picked.size());

        // the 21 days end in the fourth row: a tap near the right edge of its last day picks it
        picked.clear();
        picker.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        picker.layout(0, 0, 1000, picker.getMeasuredHeight());
        int padding = com.blankj.utilcode.util.SizeUtils.dp2px(16);
        // Laid out 1000 px wide with 16dp padding on each side; each of the 7 columns is (1000 - 2
        // x padding) / 7 px by integer division.
        int column = (1000 - 2 * padding) / 7;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // the middle of the fourth row: below the title (16dp text, 27dp above) and three 14dp rows, 26dp apart
        android.graphics.Paint text = new android.graphics.Paint();
        text.setTextSize(com.blankj.utilcode.util.SizeUtils.dp2px(16));
        // Text heights come from Paint font metrics, bottom minus top, at the sizes the picker
        // draws.
        int title = text.getFontMetricsInt().bottom - text.getFontMetricsInt().top;
        text.setTextSize(com.blankj.utilcode.util.SizeUtils.dp2px(14));
        int row = text.getFontMetricsInt().bottom - text.getFontMetricsInt().top;
        // 27dp plus the title height, three and a half text rows and four 26dp gaps lands in the
        // middle of the fourth date row.
        float y = com.blankj.utilcode.util.SizeUtils.dp2px(27) + title + row * 3.5f + com.blankj.utilcode.util.SizeUtils.dp2px(26) * 4;
        long t = SystemClock.uptimeMillis();
        // x is 4 px before the start of zero-based column weekDay - 1, so inside the right edge of
        // the column before it; on a Wednesday (4) that is column 2, Tuesday, where today plus 20
        // days falls. On a Sunday x lies left of the grid.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, padding + column * (weekDay - 1) - 4, y, 0));
        if (weekDay == Calendar.SUNDAY) {
            // on a Sunday the 21 days end with the third row
            assertTrue(picked.isEmpty());
        } else {
            // The picked day must be today plus 20 days, the 21st day counting today; only
            // DAY_OF_YEAR is compared.
            Calendar expected = Calendar.getInstance();
            expected.add(Calendar.DAY_OF_MONTH, 20);
            Calendar got = Calendar.getInstance();
            got.setTimeInMillis(picked.get(0));
            assertEquals(expected.get(Calendar.DAY_OF_YEAR), got.get(Calendar.DAY_OF_YEAR));
        }
    }
}
