/*
 * Adjusts the authorization page's custom view once the SDK has created it. The close button is
 * moved below the status bar and gets a ScanQrActionListener in mode 1. The title container is
 * made non-touchable, and its first three TextView children get fixed text colors. Each view is
 * looked up and null-checked, so a layout without these ids is left unchanged.
 */
package app.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import app.overlay.ScanQrActionListener;

/**
 * 授权页自定义视图委托：调整关闭按钮位置与点击，设置标题区文字颜色。
 */
public final class AuthViewDelegate extends AbstractPnsViewDelegate {
    public final OneClickAuth controller;
    public final MainActivity activity;

    public AuthViewDelegate(OneClickAuth controller, MainActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onViewCreated(View view) {
        View closeBtn = view.findViewById(R.id.oneclick_close_btn);
        if (closeBtn != null) {
            // Requires the close button's parent to give it FrameLayout.LayoutParams, or this cast
            // throws ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
            // The margin is the sum of both helpers: if getStatusBarHeight returns 72 and dpToPx
            // returns 30, topMargin becomes 102.
            lp.topMargin = OneClickAuth.getStatusBarHeight(activity) + OneClickAuth.dpToPx(activity, 10);
            closeBtn.setLayoutParams(lp);
            closeBtn.setOnClickListener(new ScanQrActionListener(this, activity, 1));
        }

        View titleContainer = view.findViewById(R.id.oneclick_title_container);
        if (titleContainer != null) {
            OneClickAuth.disableTouch(titleContainer);
            if (titleContainer instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) titleContainer;
                // Colors are applied only when there are at least three children. A child at one
                // of these positions that is not a TextView is skipped, and the other two are
                // still colored.
                if (vg.getChildCount() >= 3) {
                    if (vg.getChildAt(0) instanceof TextView) {
                        ((TextView) vg.getChildAt(0)).setTextColor(0xFF1B3FBF);
                    }
                    if (vg.getChildAt(1) instanceof TextView) {
                        ((TextView) vg.getChildAt(1)).setTextColor(0xFF111318);
                    }
                    if (vg.getChildAt(2) instanceof TextView) {
                        ((TextView) vg.getChildAt(2)).setTextColor(0xFF565D68);
                    }
                }
            }
        }
    }
}
