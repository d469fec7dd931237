/* Stand-in for KLog (com.socks.library, not served): only the members the app calls; writes to the Android log under the caller's class name. */
package com.socks.library;

import android.util.Log;

public class KLog {

    public static void d(Object msg) {
        Log.d(tag(), String.valueOf(msg));
    }

    private static String tag() {
        // [0] getStackTrace, [1] tag, [2] d, [3] the caller
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            String cls = stack[3].getClassName();
            return cls.substring(cls.lastIndexOf('.') + 1);
        }
        return "KLog";
    }
}
