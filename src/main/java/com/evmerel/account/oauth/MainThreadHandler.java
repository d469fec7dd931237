/*
 * Lazily creates one Handler bound to the main Looper, using a volatile field and a double-checked
 * lock; runnables posted to it run on the main thread.
 */
package com.evmerel.account.oauth;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    public static volatile Handler handler;

    public static Handler getMainHandler() {
        if (handler == null) {
            synchronized (MainThreadHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

}
