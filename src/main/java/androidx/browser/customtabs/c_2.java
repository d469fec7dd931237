/*
 * Adapts a ResultPoster's main-thread handler into an Executor, so tasks given to this executor
 * run on that handler's thread.
 */
package androidx.browser.customtabs;

import app.googlesignin.ResultPoster;

import java.util.concurrent.Executor;

/**
 * Executor by kind: 3 runs each task on the ResultPoster's main-thread handler.
 */
public final class c_2 implements Executor {
    public final Object owner;
    public final int kind;

    public c_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        // Any kind reaches the post, and an owner that is not a ResultPoster throws
        // ClassCastException.
        switch (kind) {
            case 3:
            default:
                ((ResultPoster) owner).mainHandler.post(command);
                break;
        }
    }
}
