/* Stand-in for status-bar-compat (com.githang, not served): only the members the app calls. */
package com.githang.statusbar;

import android.content.Context;

public class StatusBarTools {

    /** The status bar's height from the system's dimension, 0 where it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
