/*
 * Runs small UI-thread jobs chosen by kind, and for kind 18 builds and attaches the training
 * overlay window. showTrainingWindow resets the TrainingFloatOverlay's flags, reads dark mode and
 * creates the root and its window params. It then fills the root through buildTopPill or
 * buildSidePill, which share text, stateIcon and rounded. The builders store every view in the
 * overlay's fields, where later overlay methods reach them. The overlay is marked active, given
 * its channel and refreshed only after WindowManager.addView succeeds.
 */
package androidx.media3.exoplayer.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.auth.AuthViewDelegate;
import app.auth.OneClickAuth;
import app.overlay.NoOpClickListener;
import app.overlay.OverlayLayoutListener;
import app.overlay.OverlayTouchListener;
import app.overlay.TrainingFloatOverlay;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Runnable posted to a UI thread; {@link #kind} chooses the work, {@link #first} and {@link #second} are its
 * arguments. 4: logs a sound-pool message {@code second} for its host. 17: shows the toast {@code second} (a String) in the context {@code first}. 18: builds the training window of overlay {@code first} and adds it, reporting to the
 * channel {@code second}. 25: the close button of the one-click login page {@code first} (an
 * AuthViewDelegate) quits the page in the activity {@code second} and tells Dart the user cancelled.
 * 22: answers the Flutter result {@code first} with the map {@code second}. 23: sends the one-click login
 * event {@code second} to Dart through the engine {@code first}. 24: applies the auth web page's status
 * bar style of {@code first} in the activity {@code second}.
 */
public final class y_2 implements Runnable {
    /**
     * Chooses the branch in run; a kind with no case, such as 0, does nothing because the switch
     * has no default.
     */
    public final int kind;
    /**
     * The arguments are untyped and each case casts them to what it needs, so a mismatched pair
     * throws ClassCastException when the job runs, not when it is built.
     */
    public final Object first;
    public final Object second;

    public y_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 4:
                // String.valueOf turns a null second into the text "null" instead of handing null
                // to Log.d.
                Log.d("FitnessTag", String.valueOf(second));
                break;
            case 17:
                // Toast.makeText needs a thread with a Looper, which the UI thread this runs on
                // has; a second that is not a String fails the cast.
                Toast.makeText((Context) first, (String) second, Toast.LENGTH_SHORT).show();
                break;
            case 18:
                showTrainingWindow((TrainingFloatOverlay) first, (MethodChannel) second);
                break;
            case 25:
                ((AuthViewDelegate) first).controller.cancelLogin((MainActivity) second);
                break;
            // Flutter accepts one reply per MethodChannel.Result and raises an error on a second
            // success, so only one job may carry a given result.
            case 22:
                ((MethodChannel.Result) first).success((HashMap<String, Object>) second);
                break;
            case 23:
                // A fresh channel is made on the engine's messenger each time; Dart receives the
                // event only if it listens on this exact channel name.
                new MethodChannel(((FlutterEngine) first).getDartExecutor().getBinaryMessenger(), "com.obrelio/native_channel")
                        .invokeMethod("onOneClickLoginEvent", second);
                break;
            case 24:
                OneClickAuth.applyWebStatusBarStyle((OneClickAuth) first, (Activity) second);
                break;
        }
    }

    /**
     * Builds the side pill or the top pill from the overlay's parsed arguments and adds it as a
     * system-overlay window. A window already shown is replaced.
     */
    public static void showTrainingWindow(TrainingFloatOverlay o, MethodChannel channel) {
        // Without a context nothing is touched, so any window shown before stays as it is.
        Context ctx = o.context;
        if (ctx == null) return;
        o.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (o.windowManager == null) return;
        // A non-null root means an earlier call attached a window; it is removed first so a second
        // root is not added beside it, and a failed removal is only logged so the rebuild goes on.
        if (o.rootLayout != null) {
            // Shown again: the old views go, the parsed content stays.
            try {
                o.windowManager.removeView(o.rootLayout);
            } catch (Exception e) {
                Log.e("TrainingFloatOverlay", "移除旧悬浮窗失败", e);
            }
            // The animations, pending task and countdown timer were running for the old views, so
            // they are stopped before those views are replaced.
            o.cancelAnimations();
            o.cancelPendingTask();
            if (o.countdownTimer != null) {
                o.countdownTimer.cancel();
                o.countdownTimer = null;
            }
        }
        // Each new window starts from these flags; iconState false is also what updateIconStyle
        // receives below.
        o.expanded = false;
        o.moved = false;
        o.dragActive = false;
        o.dragPending = false;
        o.dismiss = false;
        o.iconState = false;
        // Set before either builder runs, because text() picks its colour from darkMode; night
        // mode on selects the dark-mode colour.
        o.darkMode = (ctx.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // The top pill leaves upward; the side pill is simply removed.
        o.animateDismiss = o.topStyle;

        o.rootLayout = new FrameLayout(ctx);
        o.rootLayout.setClipChildren(false);
        o.rootLayout.setElevation(TrainingFloatOverlay.dpToPx(ctx, 14));

        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on and TYPE_PHONE before it,
        // and both need the overlay permission. FLAG_NOT_FOCUSABLE leaves key input to the window
        // beneath, and the two layout flags let the window span the whole screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        o.layoutParams = lp;

        // The top pill spans the width at y 0 and wraps its height; savedY is reset to match that
        // position.
        if (o.topStyle) {
            buildTopPill(o, ctx);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            o.savedY = 0;
            lp.y = o.savedY;
            // The layout listener is tied to this new root's view tree, so each rebuilt window
            // gets its own.
            o.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(o));
        } else {
            buildSidePill(o, ctx);
            // The side and y last saved under training_float_overlay are reused; before any
            // position is saved the pill starts a third of the way down, e.g. y 800 on a 2400 px
            // tall display.
            SharedPreferences prefs = ctx.getSharedPreferences("training_float_overlay", Context.MODE_PRIVATE);
            o.snappedLeft = prefs.getBoolean("snapped_left", false);
            int pillH = TrainingFloatOverlay.dpToPx(ctx, 78);
            int screenH = ctx.getResources().getDisplayMetrics().heightPixels;
            // The pill is 22 dp wide and 78 dp tall; x comes from getSnapX with this width and the
            // saved side.
            lp.width = TrainingFloatOverlay.dpToPx(ctx, 22);
            lp.height = pillH;
            lp.x = o.getSnapX(lp.width, o.snappedLeft, false);
            lp.y = prefs.getBoolean("has_position", false) ? prefs.getInt("pos_y", 0) : screenH / 3;
            // Runs after y is chosen, with the pill height, on the same params object held in
            // o.layoutParams.
            o.clampY(pillH);
        }

        o.updateIconStyle(o.iconState);
        try {
            o.windowManager.addView(o.rootLayout, lp);
        } catch (Exception e) {
            // No overlay permission: nothing is shown and the state is cleared again.
            Log.e("TrainingFloatOverlay", "显示悬浮按钮失败", e);
            // rootLayout is cleared before hideWindow runs, and active and channel are never set
            // on this path.
            o.rootLayout = null;
            o.hideWindow();
            return;
        }
        // Set only once the window is attached; the three update calls after it work on the
        // attached views.
        o.active = true;
        o.channel = channel;
        o.refreshLayout();
        o.updateTexts();
        o.updateCountdown();
        Log.d("TrainingFloatOverlay", "悬浮按钮已显示, style=" + (o.topStyle ? "top" : "side"));
    }

    /** Side pill: the collapsed tab, the expanded card and the dot shown while dragging. */
    public static void buildSidePill(TrainingFloatOverlay o, Context ctx) {
        // Three layers fill the root, stacked in add order: the collapsed tab, the expanded card
        // over it, and the handle dot above both, which starts gone.
        o.collapsedPanel = new FrameLayout(ctx);
        // The number tells OverlayTouchListener which part it serves: 2 here, 0 on the expanded
        // card, 1 on the state icon, and 4 and 3 on the top pill's row and check area.
        o.collapsedPanel.setOnTouchListener(new OverlayTouchListener(o, 2));
        o.iconView = new View(ctx);
        // 0xCCFFFFFF is white at alpha 0xCC, about 80 percent opacity, with a 2 dp corner radius.
        o.iconView.setBackground(rounded(0xCCFFFFFF, TrainingFloatOverlay.dpToPx(ctx, 2)));
        o.collapsedPanel.addView(o.iconView, new FrameLayout.LayoutParams(
                TrainingFloatOverlay.dpToPx(ctx, 3), TrainingFloatOverlay.dpToPx(ctx, 24), Gravity.CENTER));
        o.rootLayout.addView(o.collapsedPanel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        o.expandedPanel = new FrameLayout(ctx);
        o.expandedPanel.setOnTouchListener(new OverlayTouchListener(o, 0));
        o.sideHandle = new View(ctx);
        // 0x66808080 is mid grey at alpha 0x66, about 40 percent, for the handle at the card's end
        // edge.
        o.sideHandle.setBackground(rounded(0x66808080, TrainingFloatOverlay.dpToPx(ctx, 2)));
        o.expandedPanel.addView(o.sideHandle, new FrameLayout.LayoutParams(
                TrainingFloatOverlay.dpToPx(ctx, 3), TrainingFloatOverlay.dpToPx(ctx, 28),
                Gravity.END | Gravity.CENTER_VERTICAL));

        o.contentLayout = new LinearLayout(ctx);
        o.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        o.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        o.titleText = text(o, ctx, 14, true);
        o.groupTitleText = text(o, ctx, 11, false);
        o.detailText = text(o, ctx, 11, false);
        texts.addView(o.titleText);
        texts.addView(o.groupTitleText);
        texts.addView(o.detailText);
        // Width 0 with weight 1 gives the text column all the width the fixed 36 dp icon leaves.
        o.contentLayout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        o.stateIcon = stateIcon(ctx);
        o.stateIcon.setOnTouchListener(new OverlayTouchListener(o, 1));
        int icon = TrainingFloatOverlay.dpToPx(ctx, 36);
        o.contentLayout.addView(o.stateIcon, new LinearLayout.LayoutParams(icon, icon));
        o.expandedPanel.addView(o.contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        o.rootLayout.addView(o.expandedPanel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        o.handleView = new View(ctx);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ContextCompat.getColor(ctx, com.amap.api.map3d.R.string.O105492_95));
        o.handleView.setBackground(dot);
        o.handleView.setVisibility(View.GONE);
        o.rootLayout.addView(o.handleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Top pill: the header row, and below it the panel with the next action and the stats. */
    public static void buildTopPill(TrainingFloatOverlay o, Context ctx) {
        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        // Padding by the status-bar height keeps the pill's content below the status bar, since
        // the window sits at y 0.
        column.setPadding(0, o.getStatusBarHeight(), 0, 0);
        o.rootLayout.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        o.bottomLayout = new LinearLayout(ctx);
        o.bottomLayout.setOrientation(LinearLayout.VERTICAL);
        int margin = TrainingFloatOverlay.dpToPx(ctx, 10);
        // margin / 2 uses integer division, so an odd pixel margin such as 25 gives 12 px above
        // and below.
        o.bottomLayout.setPadding(margin, margin / 2, margin, margin / 2);
        o.bottomLayout.setBackground(rounded(ContextCompat.getColor(ctx,
                com.amap.api.map3d.R.string.O105492_101), TrainingFloatOverlay.dpToPx(ctx, 18)));
        LinearLayout.LayoutParams bottomLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLp.setMargins(margin, 0, margin, 0);
        column.addView(o.bottomLayout, bottomLp);

        o.contentLayout = new LinearLayout(ctx);
        o.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        o.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        o.contentLayout.setMinimumHeight(TrainingFloatOverlay.dpToPx(ctx, 64));
        o.contentLayout.setOnTouchListener(new OverlayTouchListener(o, 4));
        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        o.titleText = text(o, ctx, 15, true);
        o.groupTitleText = text(o, ctx, 12, false);
        o.detailText = text(o, ctx, 12, false);
        texts.addView(o.titleText);
        texts.addView(o.groupTitleText);
        texts.addView(o.detailText);
        o.contentLayout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        o.countdownText = text(o, ctx, 13, true);
        o.countdownText.setVisibility(View.GONE);
        LinearLayout.LayoutParams cdLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cdLp.rightMargin = margin;
        o.contentLayout.addView(o.countdownText, cdLp);
        // The check sits in a larger touch area; the area presses and reports, the icon animates.
        FrameLayout checkArea = new FrameLayout(ctx);
        o.stateIcon = stateIcon(ctx);
        // The 36 dp icon sits centred in a 48 dp square, and that square takes the touches with
        // code 3.
        int icon = TrainingFloatOverlay.dpToPx(ctx, 36);
        checkArea.addView(o.stateIcon, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
        checkArea.setOnTouchListener(new OverlayTouchListener(o, 3));
        int area = TrainingFloatOverlay.dpToPx(ctx, 48);
        o.contentLayout.addView(checkArea, new LinearLayout.LayoutParams(area, area));
        o.bottomLayout.addView(o.contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        o.topPanel = new FrameLayout(ctx);
        // Taps inside the panel don't collapse it.
        o.topPanel.setOnClickListener(new NoOpClickListener());
        // The next-action panel starts gone below the row, so the pill first shows only the header
        // row.
        o.topPanel.setVisibility(View.GONE);
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(0, margin / 2, 0, margin);
        o.headerText = text(o, ctx, 10, false);
        o.headerText.setText(ctx.getString(R.string.training_float_label_next));
        o.nextActionText = text(o, ctx, 14, true);
        o.nextDetailText = text(o, ctx, 12, false);
        panel.addView(o.headerText);
        panel.addView(o.nextActionText);
        panel.addView(o.nextDetailText);
        o.footerView = new FrameLayout(ctx);
        LinearLayout stats = new LinearLayout(ctx);
        stats.setOrientation(LinearLayout.HORIZONTAL);
        stats.setPadding(0, margin, 0, 0);
        // addStatLabel gets the stats row and a label; the TextView it returns is kept as
        // progressText, and likewise for durationText.
        o.progressText = o.addStatLabel(stats, ctx, ctx.getString(R.string.training_float_label_progress));
        o.durationText = o.addStatLabel(stats, ctx, ctx.getString(R.string.training_float_label_duration));
        o.footerView.addView(stats);
        panel.addView(o.footerView);
        o.topPanel.addView(panel);
        o.bottomLayout.addView(o.topPanel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Size is in sp, the colour follows darkMode as set by showTrainingWindow, and text stays on
     * one line cut with an ending ellipsis.
     */
    public static TextView text(TrainingFloatOverlay o, Context ctx, int sp, boolean bold) {
        TextView t = new TextView(ctx);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(ContextCompat.getColor(ctx, o.darkMode
                ? com.amap.api.map3d.R.string.O105492_106 : com.amap.api.map3d.R.string.O105492_99));
        if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }

    public static TextView stateIcon(Context ctx) {
        TextView icon = new TextView(ctx);
        icon.setGravity(Gravity.CENTER);
        icon.setIncludeFontPadding(false);
        return icon;
    }

    public static GradientDrawable rounded(int color, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
