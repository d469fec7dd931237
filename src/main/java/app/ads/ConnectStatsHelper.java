package app.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** Keeps the connect-stat alarm going while enabled. */
public final class ConnectStatsHelper {
    public final AtomicBoolean enabled = new AtomicBoolean(false);

    public void reschedule(Context context) {
        SharedConstants.pool.setupAlarm(context);
    }
}
