/*
 * Runs a wrapped task inside a session: begin(tag) on the SessionTask before the call and end() in
 * finally, so the session closes even when the task throws, and the task's result is returned.
 */
package app.ads;

import java.util.concurrent.Callable;

public final class LockedTask implements Callable {
    public final SessionTask lock;
    public final String tag;
    public final com.xiaomi.push.service.J task;

    public LockedTask(SessionTask lock, String tag, com.xiaomi.push.service.J task) {
        this.lock = lock;
        this.tag = tag;
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        Session session = this.lock;
        session.begin(tag);
        try {
            return task.call();
        } finally {
            session.end();
        }
    }
}
