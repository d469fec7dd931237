package display;

import android.view.WindowManager;

/** Lets the edge-to-edge window draw into the display cutout on the short edges (API 28+). */
public final class CutoutHelper {

    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
