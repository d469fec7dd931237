/*
 * Captures the details of one dropped connection and, when run, passes them unchanged to
 * DisconnectStats.onDisconnection, so the recording can be handed to another thread instead of
 * done inline.
 */
package app.ads;

import com.xiaomi.push.service.XMPushService;

public final class DisconnectStatsTask implements Runnable {
    public final boolean connected;
    public final long duration;
    public final int errorCode;
    public final String host;
    public final int networkType;
    public final String reason;
    public final int retryCount;
    public final XMPushService service;
    public final long startTime;
    public final int count;

    /**
     * Every field is final and set only here, so a task carries a fixed snapshot of the disconnect
     * however late it runs.
     */
    public DisconnectStatsTask(XMPushService service, String host, boolean connected, long startTime, int errorCode, long duration, int networkType, int retryCount, String reason, int count) {
        this.service = service;
        this.host = host;
        this.connected = connected;
        this.startTime = startTime;
        this.errorCode = errorCode;
        this.duration = duration;
        this.networkType = networkType;
        this.retryCount = retryCount;
        this.reason = reason;
        this.count = count;
    }

    @Override
    public final void run() {
        try {
            DisconnectStats.onDisconnection(this.service, this.host, this.connected, this.startTime, this.errorCode, this.duration, this.networkType, this.retryCount, this.reason, this.count);
        } catch (Exception e) {
            // Exceptions from the recording are logged and swallowed, so a failing stats write
            // never escapes into the thread that runs the task.
            LogHolder.Logger.logError(e, new StringBuilder("DisconnectStatsSP onDisconnection exception: "));
        }
    }
}
