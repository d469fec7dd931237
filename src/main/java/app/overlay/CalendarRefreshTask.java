/*
 * For kind 1, redraws every placed calendar widget from the given activity when run. Any other
 * kind does nothing.
 */
package app.overlay;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.widget.CalendarWidgetProvider;

/** UI-thread task for the calendar widget; kind 1 redraws every placed widget. */
public final class CalendarRefreshTask implements Runnable {

    public final int kind;
    public final MainActivity activity;

    public CalendarRefreshTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // There is no default branch, so an unknown kind is silently ignored rather than failing.
        switch (kind) {
            case 1:
                CalendarWidgetProvider.refreshWidget(activity);
                break;
        }
    }
}
