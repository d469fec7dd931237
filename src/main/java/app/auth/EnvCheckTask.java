/*
 * Runnable around the controller's auth helper. Mode 0 starts an environment check, and if that
 * call throws it completes the pending prepare as failed, passing a null code and the exception
 * message. Any other mode clears pre-fetched number info and only logs a failure.
 */
package app.auth;

import android.util.Log;

/**
 * 环境检测 Runnable（mode=0 触发检测，其余清除预取号信息）。
 */
public final class EnvCheckTask implements Runnable {
    public final OneClickAuth controller;
    public final int mode;

    public EnvCheckTask(OneClickAuth controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            try {
                controller.authHelper.checkEnvAvailable(2);
            } catch (Exception e) {
                Log.e("AppTag", "checkEnvAvailable failed", e);
                controller.completePrepare(null, e.getMessage(), false);
            }
        } else {
            try {
                controller.authHelper.clearPreInfo();
            } catch (Exception e) {
                Log.e("AppTag", "clearPreInfo failed", e);
            }
        }
    }
}
