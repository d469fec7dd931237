package app.ads;

import com.xiaomi.push.service.XMPushService;

/** Ping statistics are kept only in the push service's own process. */
public final class PingPolicy {
    private PingPolicy() {
    }

    public static boolean isEnabled(XMPushService service) {
        return "com.xiaomi.xmsf".equals(service.getPackageName());
    }
}
