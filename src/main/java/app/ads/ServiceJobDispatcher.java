/*
 * When its callback fires, takes the current wall-clock time and schedules a ServiceTask for the
 * service through PushJobs.
 */
package app.ads;

import com.xiaomi.push.service.XMPushService;

public final class ServiceJobDispatcher implements com.xiaomi.push.service.w_2 {
    public final XMPushService service;

    public ServiceJobDispatcher(XMPushService service) {
        this.service = service;
    }

    @Override
    public final void a() {
        XMPushService service = this.service;
        long now = System.currentTimeMillis();
        PushJobs.getInstance(service).schedule(0, new ServiceTask(service, now, 1));
    }
}
