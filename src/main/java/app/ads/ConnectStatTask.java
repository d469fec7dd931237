package app.ads;

import android.content.Context;
import app.receiver.ConnectStats;
import app.util.Logger;

public final class ConnectStatTask implements Runnable {
    public final int mode;
    public final ConnectStats monitor;
    public final Context context;

    /**
     * @param monitor {@link ConnectStats} to record the stat on
     * @param context {@link Context}
     * @param mode    0 when the network got validated, any other value when the alarm triggered
     */
    public ConnectStatTask(ConnectStats monitor, Context context, int mode) {
        this.mode = mode;
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Every Throwable is caught and only its message logged, so run never throws.
                try {
                    ConnectStats.recordStat(monitor, context, System.currentTimeMillis());
                } catch (Throwable e) {
                    Logger.warn("ConnectStatMonitor",  "on network validated exception: " + e.getMessage());
                }
                break;
            // Any non-zero mode counts as an alarm trigger. The alarm is set up again before
            // recording, so if setupAlarm throws, this trigger's stat is not recorded.
            default:
                try {
                    monitor.setupAlarm(context);
                    ConnectStats.recordStat(monitor, context, System.currentTimeMillis());
                } catch (Throwable e) {
                    Logger.warn("ConnectStatMonitor",  "on alarm triggered exception: " + e.getMessage());
                }
                break;
        }
    }
}
