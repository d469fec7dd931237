/*
 * Handles the "updateCalendarData" method-channel call. It stores the "data" argument through
 * CalendarWidgetProvider.saveData, posts a CalendarRefreshTask to the UI thread and replies
 * success.
 */
package app.overlay;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.widget.CalendarWidgetProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** 桌面日历 Widget 的数据推送：保存数据后在 UI 线程执行刷新任务。 */
public final class CalendarUpdateHandler implements MethodHandler {

    @Override public String getName() { return "updateCalendarData"; }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // A failed save is only logged. The refresh is still posted and success is still replied,
        // so the Flutter caller never receives an error from this call.
        try {
            Log.d("DemoCalendar", "收到更新日历通知");
            String data = call.argument("data");
            Log.d("DemoCalendar", "数据：" + data);
            CalendarWidgetProvider.saveData(activity, data);
        } catch (Exception e) {
            Log.e("DemoCalendar", "更新日历数据失败", e);
        }
        activity.runOnUiThread(new CalendarRefreshTask(activity, 1));
        result.success(null);
    }
}
