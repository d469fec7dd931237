/*
 * Handles clicks on the rest-lock screen through one listener class switched on a kind code. Kind
 * 0 builds and shows a bottom sheet of background swatches plus a gallery row, and stores the
 * dialog in the activity's dialog field. Kind 1 vibrates and sends onLockscreenGroupComplete to
 * Flutter. Any other kind dismisses the stored sheet and launches the system image picker, so the
 * gallery path expects kind 0 to have stored the dialog first.
 */
package app.overlay;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.plugins.RestLockActivity;

/** Click entry points of the rest-lock screen: the background button opening the picker sheet, the complete action,
 *  and the "pick from gallery" entry. */
public final class RestLockClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; every value other than 0 and 1 takes the gallery path.
     */
    public final int kind;
    /**
     * Used as the context for every view built here, and as the holder of the shared dialog field.
     */
    public final RestLockActivity activity;

    /** kind 0 = background button, 1 = complete action, 2 = gallery entry. */
    public RestLockClickListener(RestLockActivity activity, int k) { this.kind = k; this.activity = activity; }

    @Override
    public final void onClick(android.view.View v) {
        final RestLockActivity a = this.activity;
        switch (kind) {
            case 0: {
        // A swatch counts as selected when this mode equals "builtin:" followed by its index, e.g.
        // "builtin:3" for the fourth swatch.
        String mode = RestLockOverlayPlugin.bgMode(a);
        android.widget.LinearLayout content = new android.widget.LinearLayout(a);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        content.setPadding(RestLockActivity.dp(a, 20), RestLockActivity.dp(a, 18), RestLockActivity.dp(a, 20), RestLockActivity.dp(a, 14));
        android.graphics.drawable.GradientDrawable cbg = new android.graphics.drawable.GradientDrawable();
        cbg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        cbg.setCornerRadius(RestLockActivity.dp(a, 20));
        cbg.setColor(0xE6161A22);
        cbg.setStroke(RestLockActivity.dp(a, 1), 0x33FFFFFF);
        content.setBackground(cbg);

        android.widget.TextView title = new android.widget.TextView(a);
        title.setText(R.string.rest_lock_bg_button);
        title.setTextColor(0xF2FFFFFF);
        title.setTextSize(16.0f);
        title.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
        content.addView(title);

        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(a);
        scroll.setHorizontalScrollBarEnabled(false);

        android.widget.LinearLayout row = new android.widget.LinearLayout(a);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        int rowPadH = RestLockActivity.dp(a, 6);
        row.setPadding(rowPadH, rowPadH, rowPadH, rowPadH);

        // The count is fixed at eleven, so BACKGROUND_RES_IDS and GRADIENT_COLORS are indexed 0 to
        // 10 and must each hold at least eleven entries.
        for (int i = 0; i < 11; i++) {
            android.widget.FrameLayout swatch = new android.widget.FrameLayout(a);
            boolean sel = mode.equals("builtin:" + i);
            // A nonzero resource id means an image background; a zero id falls back to the
            // gradient colours at the same index.
            if (RestLockActivity.BACKGROUND_RES_IDS[i] != 0) {
                // Built-in image: decode a 1/16 downsampled thumbnail
                try {
                    android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
                    // Each side is divided by 16, so a 1600 by 3200 image decodes to 100 by 200,
                    // with 256 times fewer pixels.
                    opts.inSampleSize = 16;
                    android.graphics.Bitmap bm = android.graphics.BitmapFactory.decodeResource(
                            a.getResources(), RestLockActivity.BACKGROUND_RES_IDS[i], opts);
                    if (bm != null) {
                        swatch.setBackground(new android.graphics.drawable.BitmapDrawable(a.getResources(), bm));
                    }
                } catch (Throwable ignored) {}
                // The bitmap drawable has no corner radius of its own, so the swatch view is
                // clipped to its outline provider instead.
                swatch.setClipToOutline(true);
                swatch.setOutlineProvider(new app.ads.feed.RoundRectOutline(RestLockActivity.dp(a, 12), 0));
                // The highlight ring goes in the foreground because the background slot already
                // holds the bitmap.
                if (sel) {
                    // Selected: rounded highlight ring as foreground
                    android.graphics.drawable.GradientDrawable ring = new android.graphics.drawable.GradientDrawable();
                    ring.setCornerRadius(RestLockActivity.dp(a, 12));
                    ring.setStroke(RestLockActivity.dp(a, 2), 0xFF7FA8FF);
                    swatch.setForeground(ring);
                }
            } else {
                // GradientDrawable gradient
                android.graphics.drawable.GradientDrawable g = new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, RestLockActivity.GRADIENT_COLORS[i]);
                g.setCornerRadius(RestLockActivity.dp(a, 12));
                // Gradient swatches carry their own border: a 2 dp line in the highlight colour
                // when selected, otherwise a faint 1 dp line.
                g.setStroke(RestLockActivity.dp(a, sel ? 2 : 1), sel ? 0xFF7FA8FF : 0x24FFFFFF);
                swatch.setBackground(g);
            }
            if (sel) {
                android.widget.TextView check = new android.widget.TextView(a);
                check.setText("✓");
                check.setTextColor(0xFFFFFFFF);
                check.setTextSize(16.0f);
                swatch.addView(check, new android.widget.FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.CENTER));
            }
            swatch.setOnClickListener(new BgModeClickListener(a, i));

            // Each swatch is 62 by 96 dp with 6 dp margins on both sides, so it takes 74 dp of
            // width. The full row is therefore 814 dp plus 12 dp of padding, and it scrolls inside
            // the HorizontalScrollView.
            android.widget.LinearLayout.LayoutParams sp = new android.widget.LinearLayout.LayoutParams(RestLockActivity.dp(a, 62), RestLockActivity.dp(a, 96));
            sp.leftMargin = RestLockActivity.dp(a, 6);
            sp.rightMargin = RestLockActivity.dp(a, 6);
            row.addView(swatch, sp);
        }
        scroll.addView(row, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        android.widget.LinearLayout.LayoutParams scrollLp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollLp.topMargin = RestLockActivity.dp(a, 12);
        content.addView(scroll, scrollLp);

        // Divider + "choose from gallery" entry
        android.view.View divider = new android.view.View(a);
        divider.setBackgroundColor(0x1FFFFFFF);
        android.widget.LinearLayout.LayoutParams dlp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RestLockActivity.dp(a, 1));
        dlp.topMargin = RestLockActivity.dp(a, 16);
        content.addView(divider, dlp);

        android.widget.LinearLayout pickRow = new android.widget.LinearLayout(a);
        pickRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        pickRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
        pickRow.setPadding(0, RestLockActivity.dp(a, 14), 0, RestLockActivity.dp(a, 12));
        android.widget.TextView pickLabel = new android.widget.TextView(a);
        pickLabel.setText(R.string.rest_lock_bg_pick);
        pickLabel.setTextColor(0xB3FFFFFF);
        pickLabel.setTextSize(17.0f);
        pickRow.addView(pickLabel, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        android.widget.TextView pickArrow = new android.widget.TextView(a);
        pickArrow.setText("›");
        pickArrow.setTextColor(0xB3FFFFFF);
        pickArrow.setTextSize(20.0f);
        pickRow.addView(pickArrow, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The gallery row reuses this class with kind 2, which depends on the dialog field
        // assigned below.
        pickRow.setOnClickListener(new RestLockClickListener(a, 2));
        content.addView(pickRow, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(a, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(content, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        android.view.Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(android.view.Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0x33000000));
            // On Android 12 and later the window blurs what lies behind it. The dim amount is set
            // to zero so only the blur and the translucent backdrop show.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                w.addFlags(android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                w.setDimAmount(0f);
            }
        }
        // Tapping outside the sheet cancels it; this class does not clear the dialog field on
        // cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Stored on the activity so that the gallery entry, a separate listener instance, can
        // dismiss this sheet.
        a.dialog = dialog;
                break;
            }
            // The complete action vibrates first, then notifies Flutter with a null argument.
            case 1: RestLockActivity.vibrate(a); RestLockOverlayPlugin.sendToFlutter("onLockscreenGroupComplete", null); break;
            default: {
        // Close the sheet first, then open the system picker
        Dialog d = a.dialog;
        // A failed dismiss is ignored, and the field is cleared either way, so the sheet is not
        // left showing over the returning picker.
        if (d != null) {
            try { d.dismiss(); } catch (Exception ignored) {}
            a.dialog = null;
        }
        try {
            android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
            pick.addCategory(android.content.Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            // The chosen image comes back to the activity's onActivityResult under request code
            // 4201, which that method has to match.
            a.startActivityForResult(pick, 4201);
        } catch (Exception ex) {
            // Reached when launching fails, for example when no app handles ACTION_GET_CONTENT for
            // images, so the click does not crash.
            android.support.v4.media.a_2.B(ex, new StringBuilder("相册选择失败: "), "RestLockActivity");
        }
                break;
            }
        }
    }

    /** Complete-action listener bound to {@code target}. */
    public RestLockClickListener(RestLockActivity activity, RestLockActivity target) { this.kind = 1; this.activity = target; }
}
