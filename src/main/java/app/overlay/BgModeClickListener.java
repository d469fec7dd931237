/*
 * Click handler for one built-in background entry. It saves that entry as a "builtin:" background
 * on the activity, then dismisses and clears the activity's shared dialog.
 */
package app.overlay;

import android.app.Dialog;
import android.view.View;

import com.obrelio.fitness.util.plugins.RestLockActivity;

/**
 * 内置背景列表项的点击监听: 保存内置 bgMode 并关闭对话框.
 */
public final class BgModeClickListener implements View.OnClickListener {
    public final RestLockActivity activity;
    public final int index;

    public BgModeClickListener(RestLockActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // 选内置背景, 再关对话框
        activity.saveBackground("builtin:" + index, "");
        Dialog dialog = activity.dialog;
        if (dialog != null) {
            // Errors from dismissing are ignored, and the field is nulled either way, so later
            // code sees no open dialog.
            try { dialog.dismiss(); } catch (Exception ignored) {}
            activity.dialog = null;
        }
    }
}
