/*
 * Places one child view inside a RoundedFrameLayout at an absolute pixel box taken from a
 * TextStyle, with an optional background color and corner radius.
 */
package app.jalmetor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class JalmeTorLayouter {

    public TextStyle topConfig, leftConfig, widthConfig, heightConfig,
            colorConfig, borderConfig, shadowConfig, radiusConfig, tagConfig, extraConfig;

    /**
     * A null config returns silently; a null view, a negative width (WRAP_CONTENT and MATCH_PARENT
     * included) or a negative height other than WRAP_CONTENT is logged with the tag and skipped.
     */
    public static void addToParentView(RoundedFrameLayout appMainView, View view2Add, TextStyle config) {
        if (config == null) {
            return;
        }

        if (view2Add == null || config.width < 0 || (!(config.height >= 0 || config.height == ViewGroup.LayoutParams.WRAP_CONTENT))) {
            Log.e("TakuJalmeTor", "add2ParentView[" + config.tag + "] config error");
            return;
        }

        FrameLayout.LayoutParams lp = 
                new FrameLayout.LayoutParams(config.width, config.height);
        lp.leftMargin = config.left;
        lp.topMargin = config.top;
        // Top-left gravity makes the margins act as absolute x and y offsets from the parent's
        // corner.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        view2Add.setLayoutParams(lp);
        try {
            // An unparsable color only prints a stack trace; the view is still added, with no
            // background.
            if (!TextUtils.isEmpty(config.color)) {
                view2Add.setBackgroundColor(Color.parseColor(config.color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A RoundedTextView with a color gets a GradientDrawable that replaces the flat background
        // set above; any other RadiusView, including a RoundedTextView with no color, gets the
        // same number treated as dp.
        if (config.radius > 0) {
            if (view2Add instanceof RoundedTextView && !TextUtils.isEmpty(config.color)) {
                RoundedTextView roundedTextView = (RoundedTextView) view2Add;
                // config.radius is in px like the box, so the clip takes it as is, the same as the
                // background corners.
                int radius = config.radius;
                roundedTextView.radiusPx = radius;
                try {
                    int bgColor = Color.parseColor(config.color);
                    GradientDrawable mbackground = new GradientDrawable();
                    mbackground.setColor(bgColor);
                    mbackground.setCornerRadius(radius);
                    roundedTextView.setBackground(mbackground);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view2Add instanceof RadiusView) {
                ((RadiusView) view2Add).setRadiusInDip(config.radius);
            }
        }

        // Added with the same params object already set on the view.
        appMainView.addView(view2Add, lp);
    }
}
