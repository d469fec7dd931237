/*
 * Delayed fallback that runs callback while the shared finished flag is still false, logging one
 * of three reasons chosen by mode: 0 for load timeout, 1 for a show with no callback, and any
 * other value for exceeding the maximum display time.
 */
package app.ads.feed;

import android.util.Log;

public final class SplashTimeoutTask implements Runnable {
    public final int mode;
    public final Runnable callback;
    public final boolean[] finished;

    public SplashTimeoutTask(boolean[] finished, Runnable cb, int mode) {
        this.mode = mode; this.finished = finished; callback = cb;
    }

    @Override
    public void run() {
        // 未完成时按 mode 记录原因并回调
        switch(mode) {
        case 0:
            if (!finished[0]) { Log.w("TakuSplash", "splash load timeout"); callback.run(); }
            break;
        case 1:
            if (!finished[0]) { Log.w("TakuSplash", "splash show no callback, enter app"); callback.run(); }
            break;
        default:
            if (!finished[0]) { Log.w("TakuSplash", "splash display over max duration, enter app"); callback.run(); }
        }
    }
}
