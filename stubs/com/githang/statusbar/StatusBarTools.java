/* Stand-in for status-bar-compat (com.githang, not served): only the members the app calls, done with the window's own API. */
package com.githang.statusbar;

import android.content.Context;

public class StatusBarTools {

    /** The height of the status bar, from the system's dimension resource (0 when it has none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
