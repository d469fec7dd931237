/*
 * Every method here prefixes the tag with "AccountSDK-" and writes through VLog. Any Throwable
 * from that call sends the same message to android.util.Log at the same level, so logging still
 * works where VLog cannot be loaded. logException also puts EXCEPTION_TAG in front of the message
 * and passes the Throwable along.
 */
package com.evmerel.account.oauth;

import android.util.Log;

import vivo.util.VLog;

public final class AccountLogger {
    private static final String DEFAULT_TAG = "AccountSDK-";
    private static final String EXCEPTION_TAG = "AccountSDK-Exception";

    public static void logDebug(String tag, String msg) {
        // The + operator turns a null tag into "AccountSDK-null" instead of throwing.
        String tagName = DEFAULT_TAG + tag;

        try {
            VLog.d(tagName, msg);
        } catch (Throwable e) {
            Log.d(tagName, msg);
        }
    }

    public static void logError(String tag, String msg) {
        // String.concat needs a non-null tag, and this runs outside the try, so the fallback does
        // not cover it.
        String tagName = DEFAULT_TAG.concat(tag);

        try {
            VLog.e(tagName, msg);
        } catch (Throwable e) {
            Log.e(tagName, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        String tagName = DEFAULT_TAG + tag;

        try {
            VLog.i(tagName, msg);
        } catch (Throwable e) {
            Log.i(tagName, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        String tagName = DEFAULT_TAG.concat(tag);

        try {
            VLog.w(tagName, msg);
        } catch (Throwable e) {
            Log.w(tagName, msg);
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        String tagName = DEFAULT_TAG.concat(tag);

        try {
            // The message, not the tag, gets EXCEPTION_TAG in front of it.
            VLog.e(tagName, EXCEPTION_TAG.concat(msg), e);
        } catch (Throwable ex) {
            Log.e(tagName, EXCEPTION_TAG.concat(msg), e);
        }
    }
}
