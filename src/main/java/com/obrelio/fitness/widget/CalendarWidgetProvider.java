/*
 * Home-screen widget showing the current month as a 6×7 grid, marking a day complete when stored
 * data has a non-empty list under its yyyy-MM-dd key. saveData persists the JSON in
 * SharedPreferences and replaces the static map; ensureDataLoaded restores it from preferences
 * when the map is empty, for example after a process restart. refreshWidget sends an explicit
 * ACTION_REFRESH broadcast, and onReceive for that action and onUpdate both redraw each widget
 * instance through updateAppWidget.
 */
package com.obrelio.fitness.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarWidgetProvider extends AppWidgetProvider {
    private static final String PREFS_NAME = "fitness_calendar_widget";
    private static final String KEY_CALENDAR_DATA = "calendar_data_json";
    private static final int ROWS = 6;
    private static final int COLS = 7;
    private static final Type DATA_TYPE = new TypeToken<Map<String, List<FitnessHistoryModel>>>() {
    }.getType();

    /**
     * Shared by every widget instance and caller, and replaced as a whole by saveData and
     * ensureDataLoaded instead of being edited.
     */
    public static Map<String, List<FitnessHistoryModel>> data = new HashMap<>();

    public static void ensureDataLoaded(Context context) {
        // Emptiness is the only loaded signal, so after saving "{}" every update re-reads
        // preferences.
        if (!data.isEmpty()) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_CALENDAR_DATA, null);
        // A missing or empty stored string leaves the current map untouched.
        if (stored != null && !stored.isEmpty()) {
            data = parseData(stored);
            Log.d("ContosoCalendar","从本地恢复日历数据，size="+data.size());
        }
    }

    private static int getDayViewId(Context context, int row, int column) {
        String idName = "day_" + row + "_" + column;
        // Cells are found by name, 1-based, such as day_2_5; getIdentifier returns 0 when the
        // layout has no such id.
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    /**
     * Never returns null: malformed JSON and input Gson maps to null both yield a fresh empty map.
     */
    private static Map<String, List<FitnessHistoryModel>> parseData(String json) {
        try {
            Gson gson = new Gson();
            Map<String, List<FitnessHistoryModel>> parsed = gson.fromJson(json, DATA_TYPE);
            if (parsed != null) {
                return parsed;
            }
        } catch (Exception e) {
            Log.e("ContosoCalendar","解析日历数据失败", e);
        }
        return new HashMap<>();
    }

    /**
     * 主动触发小组件刷新
     */
    public static void refreshWidget(Context context) {
        Intent intent = new Intent(ACTION_REFRESH);
        intent.setPackage(context.getPackageName());
        // The explicit component makes only this provider receive the broadcast, and onReceive
        // matches ACTION_REFRESH.
        intent.setComponent(new ComponentName(context.getPackageName(), CalendarWidgetProvider.class.getName()));
        context.sendBroadcast(intent);
    }

    public static void saveData(Context context, String latestData) {
        // Null becomes "{}", so preferences hold valid JSON and the map becomes empty.
        String payload = latestData != null ? latestData : "{}";
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_CALENDAR_DATA, payload).apply();
        // apply() writes asynchronously, but the in-memory map is replaced at once, so a following
        // refresh sees the new data.
        data = parseData(payload);
        Log.d("ContosoCalendar","已持久化日历数据，size="+data.size());
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        ensureDataLoaded(context);
        // 获取当前日期 并设置日期为1号
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Moving to the 1st makes DAY_OF_WEEK below give the weekday the month starts on.
        calendar.set(year, month, 1);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.fitness_calendar_widget_layout);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        views.setTextViewText(R.id.title_month, new SimpleDateFormat(context.getString(R.string.widget_month_pattern), Locale.getDefault()).format(calendar.getTime()));
        // 获取该月一共有多少天
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 获取该月的第一天是星期几
        int firstWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Day-of-month counter; it advances only on real day cells.
        int tag = 1;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Log.d("ContosoCalendar","设置展示数据，size="+data.size());
        for (int i = 1; i <= ROWS; i++) {
            for (int j = 1; j <= COLS; j++) {
                int viewid = getDayViewId(context,i,j);
                // Reads as (first row and before the start column) or past the month's end.
                // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so columns start on Sunday; a month
                // starting Wednesday blanks columns 1–3 of row 1. At most 6 blanks plus 31 days
                // fill 37 of the 42 cells.
                if (i == 1 && j < firstWeek || tag > lastDay) {
                    views.setImageViewResource(viewid,R.drawable.calendar_none_item_color);
                    views.setOnClickPendingIntent(viewid, null);
                } else {
                    // Mutates the shared calendar to this day; Locale.US keeps ASCII digits so
                    // keys match the stored JSON on any device locale.
                    calendar.set(year,month,tag);
                    String formatData = dateFormat.format(calendar.getTime());
                    Log.d("ContosoCalendar","设置展示数据：formatDate:"+formatData);
                    if (data.containsKey(formatData)){
                        List<FitnessHistoryModel> list = data.get(formatData);
                        Log.d("ContosoCalendar","设置展示数据:"+list+"viewId"+viewid);
                        // A date present with a null or empty list looks the same as a date with
                        // no entry.
                        if (list!=null && !list.isEmpty()) {
                            views.setImageViewResource(viewid, R.drawable.calendar_complete_item_color);
                        } else {
                            views.setImageViewResource(viewid,R.drawable.calendar_default_item_color);
                        }
                    } else {
                        views.setImageViewResource(viewid,R.drawable.calendar_default_item_color);
                    }
                    tag++;
                }
            }
        }

        Intent openAppIntent = new Intent(context, MainActivity.class);
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT let every instance reuse one PendingIntent; newer
        // Android versions require the mutability flag.
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Day cells get no intent of their own, so tapping inside click_parent opens MainActivity.
        views.setOnClickPendingIntent(R.id.click_parent, openAppPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    public static final String ACTION_REFRESH = "com.obrelio.fitness.ACTION_REFRESH_WIDGET";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class still turns standard widget broadcasts into calls such as onUpdate.
        super.onReceive(context, intent);
        Log.d("ContosoCalendar","广播通知:"+intent.getAction());
        if (ACTION_REFRESH.equals(intent.getAction())) {
            Log.d("ContosoCalendar","调用刷新数据:");
            // 获取小部件管理器实例
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // 获取当前 AppWidgetProvider 提供的所有小部件实例的ID
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));

            // 遍历所有小部件实例ID并更新它们
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager,appWidgetId);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // System-driven updates redraw each instance with the same cached data as a manual
        // refresh.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
