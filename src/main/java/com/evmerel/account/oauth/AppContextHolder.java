/*
 * Holds the process-wide Context, which is set elsewhere; getContext throws a RuntimeException
 * while it is still null.
 */
package com.evmerel.account.oauth;

import android.content.Context;

public final class AppContextHolder {
    public static Context context;

    public static Context getContext() {
        if (context == null)
            throw new RuntimeException("you must call BaseLib.initSdk before using libs !!!");
        return context;
    }
}
