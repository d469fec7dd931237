package androidx.appcompat.widget;

import android.view.Window;

/** API 29+ part of the system-bar style: no contrast scrim over the navigation bar colour. */
public final class e {

    public static void w(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
