/*
 * Places one calendar widget through ShadowAppWidgetManager, sends updateCalendarData over the
 * native channel as Dart would, then reads the drawn widget back to see which days it marks.
 * markedDays walks the 6 by 7 grid of day cells and skips cells in the none colour. It counts the
 * rest as days of the month and collects those drawn in the complete colour. Tests change the
 * default locale, so the original is captured at construction and restored after each test.
 */
package com.obrelio.fitness.widget;

import static com.obrelio.fitness.Reply.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Dart's calendar data reaches the home-screen widget through the native channel. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetProviderTest {
    /**
     * Read before any test changes the default, so restoreLocale can put the original back.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidgetAndStart() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        widgets = shadowOf(AppWidgetManager.getInstance(activity));
        widgetId = widgets.createWidget(CalendarWidgetProvider.class, R.layout.fitness_calendar_widget_layout);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Day numbers whose cell shows the complete colour, read from the widget's drawn RemoteViews. */
    private List<Integer> markedDays() {
        View view = widgets.getViewFor(widgetId);
        Context context = activity;
        int complete = context.getColor(R.color.calendar_complete);
        int none = context.getColor(R.color.calendar_none);
        List<Integer> marked = new ArrayList<>();
        int day = 0;
        // Grid cells outside the month use the none colour and are skipped, so day numbers only
        // the month's real days whatever the grid offset; the first coloured cell is day 1.
        for (int row = 1; row <= 6; row++) {
            for (int col = 1; col <= 7; col++) {
                ImageView cell = view.findViewById(context.getResources().getIdentifier("day_" + row + "_" + col, "id", context.getPackageName()));
                int color = ((GradientDrawable) cell.getDrawable()).getColor().getDefaultColor();
                if (color == none) continue;
                day++;
                if (color == complete) marked.add(day);
            }
        }
        // The widget must draw exactly as many day cells as the current month has, e.g. 30 in a
        // 30-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), day);
        return marked;
    }

    /**
     * Builds the yyyy-MM-dd key for a day of the current month, formatted in Locale.US so its
     * digits stay ASCII under any default locale; day 3 gives a key ending in -03.
     */
    private static String key(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void twoDatedRecordsMarkThoseTwoDaysInEveryLocale() {
        // Dart's keys use ASCII digits; a locale with its own digits must still match them.
        Locale.setDefault(new Locale("fa", "IR"));
        // Day 3 and day 17 hold one record each and day 20 an empty list; the expected marks 3 and
        // 17 show that an empty list leaves its day unmarked.
        String data = "{\"" + key(3) + "\":[{\"planName\":\"Legs\",\"planUseTime\":1800}],"
                + "\"" + key(17) + "\":[{\"planName\":\"Back\"}],\"" + key(20) + "\":[]}";
        // The update must answer once, with a null value.
        Reply reply = Reply.call(activity, "com.obrelio/native_channel", "updateCalendarData", args("data", data));
        assertEquals(1, reply.count);
        assertNull(reply.value);

        assertEquals(Arrays.asList(3, 17), markedDays());
        View view = widgets.getViewFor(widgetId);
        // The title uses the app's month pattern in the current default locale (fa-IR here), so
        // the expected text is built with that same pattern.
        assertEquals(new SimpleDateFormat(activity.getString(R.string.widget_month_pattern)).format(Calendar.getInstance().getTime()),
                ((TextView) view.findViewById(R.id.title_month)).getText().toString());
        // Clicking the widget's root view must start MainActivity.
        view.findViewById(R.id.click_parent).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyDataLeavesTheMonthUnmarked() {
        // A record with no fields still marks its day.
        Reply.call(activity, "com.obrelio/native_channel", "updateCalendarData", args("data", "{\"" + key(5) + "\":[{}]}"));
        assertEquals(Arrays.asList(5), markedDays());
        // An empty data string clears every mark left by the previous update.
        Reply.call(activity, "com.obrelio/native_channel", "updateCalendarData", args("data", ""));
        assertEquals(new ArrayList<Integer>(), markedDays());
    }
}
