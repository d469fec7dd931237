/*
 * Runnable that records one ping in the power statistics from the service, timestamp, forced flag
 * and ping type captured at construction. Any exception from recording is caught and logged, so it
 * never propagates out of run().
 */
package app.ads;

import com.xiaomi.push.service.XMPushService;

public final class PingTask implements Runnable {
    public final XMPushService service;
    public final long timestamp;
    public final boolean forced;
    public final int pingType;

    public PingTask(XMPushService service, long timestamp, boolean forced, int pingType) {
        this.service = service;
        this.timestamp = timestamp;
        this.forced = forced;
        this.pingType = pingType;
    }

    @Override
    public final void run() {
        try {
            PowerStatsUtil.recordPing(service, timestamp, forced, pingType);
        } catch (Exception e) {
            LogHolder.Logger.logException(e, new StringBuilder("PowerStatsSP onPing exception: "));
        }
    }
}
