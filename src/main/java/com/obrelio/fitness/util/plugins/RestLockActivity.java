/*
 * Builds a full-screen rest countdown page entirely in code and lets it appear over the lock
 * screen. onCreate lays out two overlapping content layers (resting and complete), a bottom
 * call-to-action and hint row, then applies the saved background and the intent extras through
 * applyContent; onNewIntent repeats that last step with fresh extras. applyContent picks the layer
 * by whether the end time is still in the future and starts tick, which redraws the time and ring
 * every 200 ms on the main thread until the deadline passes and then flips the page to the
 * complete layer. The static weak sInstance lets isActive report whether a live page exists, and a
 * picked image is copied locally before saveBackground applies and persists it.
 */
package com.obrelio.fitness.util.plugins;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrelio.fitness.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.overlay.RestActionClickListener;
import app.overlay.RestLockClickListener;
import app.overlay.RestLockOverlayPlugin;
import app.overlay.RestSwipeDismissListener;
import app.overlay.IconView;
import app.overlay.ProgressRingView;

import vibration.VibrationHelper;

/**
 * 休息倒计时锁屏页：
 *  - 可在锁屏上显示（FLAG_SHOW_WHEN_LOCKED）
 *  - 背景：内置图 / 纯渐变 / 自定义图片
 *  - 顶部胶囊「应用名 · 训练中」
 *  - 大时钟（HH:mm）+ 日期
 *  - 居中圆环（剩余时间）+ 动作名
 *  - pill 按钮：+10s / -10s / 跳过休息
 *  - 完成状态：标签 / 下一动作名 / 详情 + 底部 CTA
 *
 * 倒计时由本页定时刷新 TextView。
 */
public class RestLockActivity extends AppCompatActivity {

    private static final String TAG = "RestLockActivity";

    /** 纯渐变背景（内置索引 0-3 使用；加载失败时使用第一组） */
    public static final int[][] GRADIENT_COLORS = {
            {0xFF0C1222, 0xFF05070F},
            {0xFF161029, 0xFF07050F},
            {0xFF07201F, 0xFF03100F},
            {0xFF101014, 0xFF030304},
    };

    /** 系列内置背景图资源ID（索引 0-3 无图 = 纯渐变），索引与 builtin:N 的 N 对应 */
    public static final int[] BACKGROUND_RES_IDS = {
            0,
            0,
            0,
            0,
            R.drawable.lock_bg_rope,
            R.drawable.lock_bg_soft,
            R.drawable.lock_bg_bear,
            R.drawable.lock_bg_text,
            R.drawable.lock_bg_catdog,
            R.drawable.lock_bg_mecha,
            R.drawable.lock_bg_queen,
    };

    /**
     * Rebuilt on every applyBackground call; applyBackground attaches it to rootLayout itself once
     * rootLayout exists, so onCreate sets it on the root by hand only for the first placeholder.
     */
    public LayerDrawable backgroundDrawable;

    /**
     * Wall-clock deadline in System.currentTimeMillis terms; zero or a past value means not
     * counting, which stops tick and lets applyContent detect the resting-to-complete transition.
     */
    public long endMillis = 0L;
    /**
     * Full rest length used as the ring's denominator; zero makes tick draw a full ring.
     */
    public long maxMillis = 0L;
    /**
     * Holds the completion label (applyContent stores its ln argument here), so tick can pass it
     * back in when it switches to the complete state.
     */
    public String restName = "";
    /**
     * Kept with nextDetail so tick can redisplay both after the countdown ends without the intent.
     */
    public String nextName = "";
    public String nextDetail = "";

    /**
     * Stays null until the end of onCreate, so applyBackground calls before that only update
     * backgroundDrawable.
     */
    public FrameLayout rootLayout;

    // 休息中
    public LinearLayout restContent;
    public TextView statusView;
    /**
     * tick writes its progress field and invalidates it on each refresh.
     */
    public ProgressRingView ringView;
    public TextView timeView;
    public TextView nameView;
    public TextView detailView;

    // 完成态
    public LinearLayout completeContent;
    /**
     * Only overwritten when a non-blank label arrives, so a previous label stays visible
     * otherwise.
     */
    public TextView labelView;
    public TextView nextNameView;
    public TextView nextDetailView;

    // 底部
    public TextView actionButton;
    public TextView hintView;
    /**
     * Runs an infinite alpha pulse; onDestroy cancels it so it does not outlive the page.
     */
    public ObjectAnimator hintAnimator;

    /**
     * Bound to the main looper so tick, which touches views, always runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is required so handler.removeCallbacks matches the callbacks
     * posted by tick.
     */
    public final Runnable tickRunnable = this::tick;

    /** 页面弹窗，销毁时关闭 */
    public Dialog dialog;

    /**
     * Weak so the static field does not keep a destroyed page alive; set in onCreate and cleared
     * in onDestroy only while it still points to that same page.
     */
    public static WeakReference<RestLockActivity> sInstance;

    /**
     * True only while a page is referenced and not finishing; a collected reference or a finishing
     * page both yield false.
     */
    public static boolean isActive() {
        RestLockActivity r = sInstance == null ? null : sInstance.get();
        return r != null && !r.isFinishing();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window show on top of the keyguard instead of only after unlock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        FrameLayout root = new FrameLayout(this);
        // 先用内置 0 号渐变占位
        applyBackground("builtin:0", "");
        // Placeholder background; the stored preference is applied near the end of onCreate once
        // rootLayout is set.
        root.setBackground(backgroundDrawable);

        // 顶部胶囊
        LinearLayout chip = new LinearLayout(this);
        chip.setOrientation(LinearLayout.HORIZONTAL);
        chip.setGravity(Gravity.CENTER_VERTICAL);
        chip.setPadding(dp(14), dp(7), dp(14), dp(7));
        android.graphics.drawable.GradientDrawable chipBg = new android.graphics.drawable.GradientDrawable();
        chipBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // A corner radius far larger than half the chip height rounds the ends fully into a pill.
        chipBg.setCornerRadius(dp(100));
        chipBg.setColor(0x14FFFFFF);
        chip.setBackground(chipBg);
        View dot = new View(this);
        dot.setBackgroundResource(R.drawable.rest_lock_badge_dot);
        chip.addView(dot, new LinearLayout.LayoutParams(dp(6), dp(6)));
        TextView chipText = new TextView(this);
        chipText.setText(getString(R.string.app_name) + " · " + getString(R.string.rest_lock_training));
        chipText.setTextColor(0xBFFFFFFF);
        chipText.setTextSize(13f);
        LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chipLp.leftMargin = dp(7);
        chip.addView(chipText, chipLp);
        // Chip sits 46 dp from the top, centred; the clock block below uses 92 dp to clear it.
        FrameLayout.LayoutParams chipFlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        chipFlp.topMargin = dp(46);
        root.addView(chip, chipFlp);

        // 大时钟 + 日期（位于顶部）
        LinearLayout clockBlock = new LinearLayout(this);
        clockBlock.setOrientation(LinearLayout.VERTICAL);
        clockBlock.setGravity(Gravity.CENTER_HORIZONTAL);
        TextClock clock = new TextClock(this);
        clock.setTextSize(56f);
        clock.setTextColor(0xF2FFFFFF);
        clock.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // TextClock switches between these two formats by the system 12/24-hour setting.
        clock.setFormat12Hour("hh:mm");
        clock.setFormat24Hour("HH:mm");
        clockBlock.addView(clock, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Asks the platform to order the skeleton of abbreviated month, full weekday and day of
        // month for the first configured locale.
        String datePattern = android.text.format.DateFormat.getBestDateTimePattern(
                getResources().getConfiguration().getLocales().get(0), "MMMEEEEd");
        TextClock dateClock = new TextClock(this);
        dateClock.setTextSize(14f);
        dateClock.setTextColor(0x8CFFFFFF);
        // The same pattern for both modes keeps the date identical whatever the 12/24-hour
        // setting.
        dateClock.setFormat12Hour(datePattern);
        dateClock.setFormat24Hour(datePattern);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlp.topMargin = dp(2);
        clockBlock.addView(dateClock, dlp);
        FrameLayout.LayoutParams clockFlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        clockFlp.topMargin = dp(92);
        root.addView(clockBlock, clockFlp);

        // 关闭按钮（右上角）
        FrameLayout closeBtn = new FrameLayout(this);
        android.graphics.drawable.GradientDrawable closeBg = new android.graphics.drawable.GradientDrawable();
        closeBg.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        closeBg.setColor(0x1FFFFFFF);
        closeBtn.setBackground(closeBg);
        closeBtn.setOnClickListener(new RestLockClickListener(this, 0));
        IconView closeIcon = new IconView(this, 1);
        FrameLayout.LayoutParams closeIconLp = new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.CENTER);
        closeBtn.addView(closeIcon, closeIconLp);
        int closeSize = dp(38);
        // END gravity keeps the close button on the trailing edge in right-to-left layouts too.
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END);
        closeLp.topMargin = dp(44);
        closeLp.rightMargin = dp(16);
        root.addView(closeBtn, closeLp);

        // === 休息中内容（圆环 + 动作名 + 下一动作简述 + pill 按钮）===
        LinearLayout restBox = new LinearLayout(this);
        restBox.setOrientation(LinearLayout.VERTICAL);
        restBox.setGravity(Gravity.CENTER);
        // The 200 dp top padding pushes the ring below the chip and clock block that share the
        // root.
        restBox.setPadding(dp(32), dp(200), dp(32), dp(40));

        statusView = new TextView(this);
        statusView.setText(R.string.rest_lock_resting);
        statusView.setTextColor(0x8CFFFFFF);
        statusView.setTextSize(14f);
        statusView.setLetterSpacing(0.2f);
        restBox.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Ring and time text share one FrameLayout so the time is centred over the ring at 236 dp
        // square.
        int ringSize = dp(236);
        FrameLayout ringBox = new FrameLayout(this);
        LinearLayout.LayoutParams ringLp = new LinearLayout.LayoutParams(ringSize, ringSize);
        ringLp.topMargin = dp(20);
        ringView = new ProgressRingView(this);
        ringBox.addView(ringView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        timeView = new TextView(this);
        timeView.setTextColor(0xFFFFFFFF);
        timeView.setTextSize(46f);
        timeView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        timeView.setLetterSpacing(0.02f);
        ringBox.addView(timeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        restBox.addView(ringBox, ringLp);

        nameView = new TextView(this);
        nameView.setTextColor(0xFFFFFFFF);
        nameView.setTextSize(21f);
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameView.setGravity(Gravity.CENTER);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLp.topMargin = dp(22);
        restBox.addView(nameView, nameLp);

        detailView = new TextView(this);
        detailView.setTextColor(0x73FFFFFF);
        detailView.setTextSize(14f);
        detailView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams detailLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailLp.topMargin = dp(7);
        restBox.addView(detailView, detailLp);

        // 底部 pill 按钮（居中一行）
        LinearLayout actionRow = new LinearLayout(this);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setGravity(Gravity.CENTER_VERTICAL);

        // Each button carries an action key that RestActionClickListener receives.
        addActionButton(this, actionRow, R.string.rest_lock_add10, "add10");
        addActionButton(this,actionRow, R.string.rest_lock_minus10, "minus10");
        addActionButton(this,actionRow, R.string.rest_lock_skip, "skip");

        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dp(26);
        restBox.addView(actionRow, rowLp);

        restContent = restBox;
        // Resting and complete layers both fill the root and overlap; applyContent keeps exactly
        // one of them visible.
        root.addView(restContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // === 完成态内容 ===
        LinearLayout doneBox = new LinearLayout(this);
        doneBox.setOrientation(LinearLayout.VERTICAL);
        doneBox.setGravity(Gravity.CENTER);
        // Same padding as the resting layer so both layers line up at the same height.
        doneBox.setPadding(dp(32), dp(200), dp(32), dp(40));

        labelView = new TextView(this);
        labelView.setTextColor(0x8CFFFFFF);
        labelView.setTextSize(14f);
        labelView.setLetterSpacing(0.2f);
        doneBox.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        nextNameView = new TextView(this);
        nextNameView.setTextColor(0xFFFFFFFF);
        nextNameView.setTextSize(38f);
        nextNameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        nextNameView.setGravity(Gravity.CENTER);
        nextNameView.setMaxLines(2);
        nextNameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nnLp.topMargin = dp(14);
        doneBox.addView(nextNameView, nnLp);

        View divider = new View(this);
        android.graphics.drawable.GradientDrawable dv = new android.graphics.drawable.GradientDrawable();
        dv.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        dv.setCornerRadius(dp(2));
        dv.setColor(0xFF2E6FEC);
        divider.setBackground(dv);
        LinearLayout.LayoutParams dvLp = new LinearLayout.LayoutParams(dp(42), dp(4));
        dvLp.topMargin = dp(18);
        dvLp.gravity = Gravity.CENTER_HORIZONTAL;
        doneBox.addView(divider, dvLp);

        nextDetailView = new TextView(this);
        nextDetailView.setTextColor(0xA6FFFFFF);
        nextDetailView.setTextSize(17f);
        nextDetailView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams ndLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ndLp.topMargin = dp(18);
        doneBox.addView(nextDetailView, ndLp);

        completeContent = doneBox;
        // Hidden at first; applyContent decides the visible layer from the intent extras.
        doneBox.setVisibility(View.GONE);
        root.addView(completeContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 完成态底部 CTA — 圆角半透明胶囊
        actionButton = new TextView(this);
        actionButton.setTextColor(0xE6FFFFFF);
        actionButton.setTextSize(15f);
        actionButton.setLetterSpacing(0.04f);
        actionButton.setPadding(dp(22), dp(11), dp(22), dp(11));
        android.graphics.drawable.GradientDrawable btnBg = new android.graphics.drawable.GradientDrawable();
        btnBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        btnBg.setCornerRadius(dp(100));
        btnBg.setColor(0x1FFFFFFF);
        btnBg.setStroke(dp(1), 0x47FFFFFF);
        actionButton.setBackground(btnBg);
        // Gets the page as its second argument as well as its first.
        actionButton.setOnClickListener(new RestLockClickListener(this, this));
        FrameLayout.LayoutParams abLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int hintHeight = dp(46); // approximate
        // Bottom margin is 20 + 46 + 24 = 90 dp, placing the button above the hint row, which sits
        // at 46 dp.
        abLp.bottomMargin = dp(20) + hintHeight + dp(24);
        root.addView(actionButton, abLp);

        // 底部提示文字 + 左右指示图标（呼吸渐隐）
        LinearLayout hintRow = new LinearLayout(this);
        hintRow.setOrientation(LinearLayout.HORIZONTAL);
        hintRow.setGravity(Gravity.CENTER_VERTICAL);
        // 文字左侧的左指三角
        IconView leftIcon = new IconView(this, 0);
        // Mirroring horizontally turns the same icon into its left-pointing form.
        leftIcon.setScaleX(-1f); // 反向绘制为左指
        hintRow.addView(leftIcon, new LinearLayout.LayoutParams(dp(16), dp(11)));
        hintView = new TextView(this);
        hintView.setText(R.string.rest_lock_unlock_hint);
        hintView.setTextColor(0x66FFFFFF);
        hintView.setTextSize(13f);
        hintView.setLetterSpacing(0.18f);
        LinearLayout.LayoutParams hvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hvLp.leftMargin = dp(10);
        hvLp.rightMargin = dp(10);
        hintRow.addView(hintView, hvLp);
        // 文字右侧的右指三角
        IconView rightIcon = new IconView(this, 0);
        hintRow.addView(rightIcon, new LinearLayout.LayoutParams(dp(16), dp(11)));
        // 呼吸渐隐动画（alpha 0.6 → 1.0）
        hintAnimator = ObjectAnimator.ofFloat(hintRow, View.ALPHA, 0.6f, 1.0f);
        hintAnimator.setDuration(1600);
        hintAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        hintAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        hintAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hintAnimator.start();
        FrameLayout.LayoutParams hrLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hrLp.bottomMargin = dp(46);
        root.addView(hintRow, hrLp);

        // 全局触摸监听：滑动关闭手势
        final float dismissThreshold = dp(100); // px
        // One-element arrays serve as mutable holders the listener can update and read across
        // separate touch events.
        final float[] downY = {0f};
        final float[] downX = {0f};
        final boolean[] dragging = {false};
        root.setOnTouchListener(new RestSwipeDismissListener(this, downY, downX, dragging, dismissThreshold));

        // Must be assigned before the background preference is applied below so applyBackground
        // sets it on the root.
        rootLayout = root;
        setContentView(root);
        // Published only after setContentView, so isActive sees a fully built page.
        sInstance = new WeakReference<>(this);

        // 调试
        Log.d(TAG, "onCreate: extras endMs=" + getIntent().getLongExtra("countdownEndMs", -1) +
                ", maxMs=" + getIntent().getLongExtra("countdownMaxMs", -1) +
                ", restName=" + getIntentString("restName") +
                ", nextName=" + getIntentString("nextName"));

        // 应用背景偏好：内置 / 自定义
        String bgMode = RestLockOverlayPlugin.bgMode(this);
        String bgPath = getApplicationContext().getSharedPreferences("rest_lock_pref", MODE_PRIVATE)
                .getString("bg_path", "");
        applyBackground(bgMode, bgPath);

        // 应用初始数据
        String rn = getIntentString("restName");
        String ln = getIntentString("nextLabel");
        String next = getIntentString("nextName");
        String nd = getIntentString("nextDetail");
        // Missing extras default to 0 and negatives clamp to 0, which makes applyContent show the
        // complete state.
        long end = Math.max(0, getIntent().getLongExtra("countdownEndMs", 0L));
        long max = Math.max(0, getIntent().getLongExtra("countdownMaxMs", 0L));
        applyContent(rn, ln, end, max, next, nd);
        Log.d(TAG, "锁屏训练页已启动");
    }

    /** 应用背景：内置图 / 纯渐变 / 自定义图片，失败时回退到默认渐变 */
    public final void applyBackground(String mode, String path) {
        // 图片上层的深色遮罩
        android.graphics.drawable.GradientDrawable scrim = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x99000000, 0xCC000000});
        // 默认渐变（回退用）
        android.graphics.drawable.GradientDrawable gradFallback = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                GRADIENT_COLORS[0]);
        // Catching Throwable also covers errors such as running out of memory while decoding a
        // large image, falling back to the default gradient.
        try {
            Bitmap bmp = null;
            // 解析 builtin:N（内置背景）
            if (mode != null && mode.startsWith("builtin:")) {
                int idx = 0;
                // A non-numeric suffix leaves idx at 0.
                try { idx = Integer.parseInt(mode.substring("builtin:".length())); } catch (Exception ignored) {}
                // Clamps the index into the table: "builtin:25" uses entry 10, and "builtin:-3"
                // uses entry 0.
                int resId = BACKGROUND_RES_IDS[Math.max(0, Math.min(BACKGROUND_RES_IDS.length - 1, idx))];
                if (resId != 0) {
                    // 快速 inSampleSize 解码
                    int targetW = getResources().getDisplayMetrics().widthPixels;
                    int targetH = getResources().getDisplayMetrics().heightPixels;
                    try {
                        android.graphics.BitmapFactory.Options m = new android.graphics.BitmapFactory.Options();
                        // Bounds-only decode fills outWidth and outHeight without allocating pixel
                        // memory.
                        m.inJustDecodeBounds = true;
                        android.graphics.BitmapFactory.decodeResource(getResources(), resId, m);
                        int inSample = 1;
                        int w = m.outWidth, h = m.outHeight;
                        while (w / (inSample * 2) >= targetW && h / (inSample * 2) >= targetH) inSample *= 2;
                        android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
                        opts.inSampleSize = inSample;
                        Bitmap raw = android.graphics.BitmapFactory.decodeResource(getResources(), resId, opts);
                        // Crops to the screen aspect ratio; BitmapDrawable with FILL gravity then
                        // stretches it to the bounds.
                        bmp = centerCropBitmap(raw, targetW, targetH);
                    } catch (Exception ignored) {}
                    LayerDrawable ld;
                    if (bmp != null) {
                        android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(getResources(), bmp);
                        bd.setGravity(android.view.Gravity.FILL);
                        // The scrim layer is drawn over the image to darken it behind the white
                        // text.
                        ld = new LayerDrawable(new android.graphics.drawable.Drawable[]{bd, scrim});
                    } else {
                        // A failed or empty decode leaves bmp null and falls back to the default
                        // gradient.
                        ld = new LayerDrawable(new android.graphics.drawable.Drawable[]{gradFallback});
                    }
                    backgroundDrawable = ld;
                } else {
                    // 无图索引（0-3）：使用对应的纯渐变
                    backgroundDrawable = new LayerDrawable(new android.graphics.drawable.Drawable[]{
                            new android.graphics.drawable.GradientDrawable(
                                    android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                                    GRADIENT_COLORS[Math.max(0, Math.min(BACKGROUND_RES_IDS.length - 1, idx))])
                    });
                }
            } else if ("custom".equals(mode) && path != null && !path.trim().isEmpty()) {
                // 同步解码自定义背景图
                int targetW = getResources().getDisplayMetrics().widthPixels;
                int targetH = getResources().getDisplayMetrics().heightPixels;
                try {
                    android.graphics.BitmapFactory.Options m = new android.graphics.BitmapFactory.Options();
                    m.inJustDecodeBounds = true;
                    // Bounds-only pass; with an unreadable path the outputs stay unset and the
                    // later decode yields null.
                    android.graphics.BitmapFactory.decodeFile(path, m);
                    int inSample = 1;
                    int w = m.outWidth, h = m.outHeight;
                    while (w / (inSample * 2) >= targetW && h / (inSample * 2) >= targetH) inSample *= 2;
                    android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
                    opts.inSampleSize = inSample;
                    Bitmap raw = android.graphics.BitmapFactory.decodeFile(path, opts);
                    bmp = centerCropBitmap(raw, targetW, targetH);
                } catch (Exception ignored) {}
                LayerDrawable ld;
                if (bmp != null) {
                    android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(getResources(), bmp);
                    bd.setGravity(android.view.Gravity.FILL);
                    ld = new LayerDrawable(new android.graphics.drawable.Drawable[]{bd, scrim});
                } else {
                    ld = new LayerDrawable(new android.graphics.drawable.Drawable[]{gradFallback});
                }
                backgroundDrawable = ld;
            } else {
                // 其他情况：使用默认渐变
                backgroundDrawable = new LayerDrawable(new android.graphics.drawable.Drawable[]{gradFallback});
            }
        } catch (Throwable t) {
            android.util.Log.w("RestLockActivity", "应用背景失败，降级内置: " + t.getMessage());
            backgroundDrawable = new LayerDrawable(new android.graphics.drawable.Drawable[]{gradFallback});
        }
        // Before rootLayout exists the result is only stored; onCreate attaches it itself.
        if (rootLayout != null) rootLayout.setBackground(backgroundDrawable);
    }

    /** 中心裁剪（fill）Bitmap 到目标宽高比 */
    public static Bitmap centerCropBitmap(Bitmap src, int targetW, int targetH) {
        // Only crops, never scales; a null source, for example from a failed decode, passes
        // through as null.
        if (src == null) return null;
        // Example: a 1200x1600 source (0.75) for a 1080x2400 target (0.45) is wider, so newW =
        // round(1600 × 0.45) = 720 and the crop starts at x = (1200 − 720) / 2 = 240.
        float dstRatio = (float) targetW / (float) targetH;
        float srcRatio = (float) src.getWidth() / (float) src.getHeight();
        if (srcRatio > dstRatio) {
            // 图更宽，按高度裁剪左右
            int newW = Math.round(src.getHeight() * dstRatio);
            int x = (src.getWidth() - newW) / 2;
            return Bitmap.createBitmap(src, x, 0, newW, src.getHeight());
        } else if (srcRatio < dstRatio) {
            // 图更高，按宽度裁剪上下
            int newH = Math.round(src.getWidth() / dstRatio);
            int y = (src.getHeight() - newH) / 2;
            return Bitmap.createBitmap(src, 0, y, src.getWidth(), newH);
        }
        // Equal ratios return the source bitmap itself rather than a copy.
        return src;
    }

    /** 保存背景偏好到 SharedPreferences，并应用到本次显示 */
    public final void saveBackground(String mode, String path) {
        // Applies to this page first; persisting needs the plugin instance and its context,
        // otherwise only the current display changes.
        applyBackground(mode, path);
        RestLockOverlayPlugin plugin = RestLockOverlayPlugin.instance;
        if (plugin != null && plugin.context != null) {
            // Writes bg_mode and bg_path, the keys onCreate reads back; a null path is stored as
            // an empty string.
            plugin.context.getSharedPreferences("rest_lock_pref", MODE_PRIVATE)
                    .edit().putString("bg_mode", mode).putString("bg_path", path == null ? "" : path).apply();
        }
        android.util.Log.d("RestLockCountdown", "背景偏好已保存: " + mode);
    }

    /**
     * 处理图片选择结果（requestCode 4201），
     * 复制到 filesDir/lock_bg.img 并保存为自定义背景。
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 4201 with a successful result carrying a content URI; anything else
        // is ignored.
        if (requestCode == 4201 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                android.net.Uri uri = data.getData();
                // 原样复制（不缩放、不裁剪）为 filesDir/lock_bg.img
                java.io.File out = new java.io.File(getFilesDir(), "lock_bg.img");
                // Copying into a temporary file and renaming it means an interrupted copy never
                // replaces the existing lock_bg.img.
                java.io.File tmp = new java.io.File(getFilesDir(), "lock_bg.img.tmp");
                try (java.io.InputStream in = getContentResolver().openInputStream(uri);
                     java.io.FileOutputStream fos = new java.io.FileOutputStream(tmp)) {
                    // A provider returning no stream ends the handler without saving;
                    // try-with-resources still closes the output stream.
                    if (in == null) return;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) > 0) fos.write(buf, 0, len);
                }
                // Raising on a failed rename skips saveBackground, so the preference never points
                // at a missing file.
                if (!tmp.renameTo(out)) throw new java.io.IOException("rename failed");
                saveBackground("custom", out.getAbsolutePath());
            } catch (Exception e) {
                android.util.Log.e("RestLockActivity", "锁屏页背景拷贝失败", e);
            }
        }
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Uses the static dp form with the passed page, which in every call here is this same page.
     */
    public final void addActionButton(RestLockActivity context, LinearLayout row, int labelRes, String action) {
        TextView btn = new TextView(context);
        btn.setText(labelRes);
        btn.setTextColor(0xE6FFFFFF);
        btn.setTextSize(14f);
        btn.setPadding(dp(context, 16), dp(context, 9), dp(context, 16), dp(context, 9));
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dp(context, 100));
        bg.setColor(0x1FFFFFFF);
        bg.setStroke(dp(context, 1), 0x47FFFFFF);
        btn.setBackground(bg);
        // The action key ("add10", "minus10" or "skip") is handed to the listener together with
        // the page.
        btn.setOnClickListener(new RestActionClickListener(this, context, action));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(context, 6);
        lp.rightMargin = dp(context, 6);
        row.addView(btn, lp);
    }

    /**
     * Reached when an already running page is launched again with new extras.
     */
    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required before the reads below, since getIntentString reads getIntent,
        // which would otherwise still hold the first intent.
        setIntent(intent);
        String rn = getIntentString("restName");
        String ln = getIntentString("nextLabel");
        String next = getIntentString("nextName");
        String nd = getIntentString("nextDetail");
        long end = Math.max(0, intent.getLongExtra("countdownEndMs", 0L));
        long max = Math.max(0, intent.getLongExtra("countdownMaxMs", 0L));
        applyContent(rn, ln, end, max, next, nd);
    }

    public final void applyContent(String rn, String ln, long end, long max, String next, String nd) {
        // Resting means the new deadline lies in the future; 0 or a past time selects the complete
        // layer.
        boolean resting = end > System.currentTimeMillis();
        // Must be read from the old endMillis before it is overwritten below, otherwise the
        // transition could never be detected.
        boolean wasResting = this.endMillis > System.currentTimeMillis();
        Log.d(TAG, "applyContent: endMs=" + end + ", maxMs=" + max +
                ", counting=" + resting + ", wasCounting=" + wasResting +
                ", restName=" + rn + ", nextName=" + next);
        // 由倒计时中变为完成态 → 触发结束提醒
        if (wasResting && !resting) {
            // Fires only on a resting-to-complete change; tick zeroes endMillis first, so its own
            // call to applyContent does not fire it a second time.
            RestLockOverlayPlugin.playEndReminder(this);
        }
        this.endMillis = end;
        this.maxMillis = max;
        // The label argument ln is what this field keeps, and tick later passes it back as ln.
        this.restName = ln; // 保存完成态标签（nextLabel）
        this.nextName = next;
        this.nextDetail = nd;

        // Null checks allow calls before the views exist; after onCreate exactly one layer is
        // visible.
        if (restContent != null) restContent.setVisibility(resting ? View.VISIBLE : View.GONE);
        if (completeContent != null) completeContent.setVisibility(resting ? View.GONE : View.VISIBLE);
        // actionButton：完成态且有下一动作名时显示，否则隐藏
        if (actionButton != null) {
            // Button shows only in the complete state with a non-blank next name.
            if (!resting && !isBlank(next)) {
                actionButton.setVisibility(View.VISIBLE);
                String text = next == null ? "" : next;
                // Cuts to 10 UTF-16 chars plus an ellipsis: "Barbell Back Squat" becomes "Barbell
                // Ba…".
                if (text.length() > 10) text = text.substring(0, 10) + "…";
                actionButton.setText(getString(R.string.rest_lock_complete_action, text));
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }

        // Clears any pending tick before a new one starts, so repeated calls never run two refresh
        // loops and the complete state leaves none.
        handler.removeCallbacks(tickRunnable);
        if (resting) {
            if (statusView != null) statusView.setText(R.string.rest_lock_resting);
            if (nameView != null) {
                // 休息中：主标题优先显示 nextName，否则显示 restName
                String displayName = !isBlank(this.nextName) ? this.nextName : rn;
                nameView.setVisibility(isBlank(displayName) ? View.GONE : View.VISIBLE);
                if (!isBlank(displayName)) nameView.setText(displayName);
            }
            if (detailView != null) {
                detailView.setVisibility(isBlank(nd) ? View.GONE : View.VISIBLE);
                if (!isBlank(nd)) detailView.setText(nd);
            }
            // Draws immediately instead of waiting 200 ms, and tick then schedules itself.
            tick();
        } else {
            // A blank label keeps whatever text the label view already had.
            if (labelView != null && !isBlank(ln)) labelView.setText(ln);
            if (nextNameView != null) {
                nextNameView.setVisibility(isBlank(next) ? View.GONE : View.VISIBLE);
                if (!isBlank(next)) nextNameView.setText(next);
            }
            if (nextDetailView != null) {
                nextDetailView.setVisibility(isBlank(nd) ? View.GONE : View.VISIBLE);
                if (!isBlank(nd)) nextDetailView.setText(nd);
            }
        }
    }

    public final void tick() {
        // A zero deadline ends the loop without rescheduling.
        if (endMillis <= 0) return;
        long now = System.currentTimeMillis();
        long remainMs = endMillis - now;
        // Deadline reached during a tick, including after sleep or delayed callbacks when remainMs
        // is well below zero.
        if (remainMs <= 0) {
            // 自然到点 → 触发结束提醒
            Log.d(TAG, "onTick 自然到点: end=" + endMillis + ", remain=" + remainMs);
            RestLockOverlayPlugin.playEndReminder(this);
            // 重要：endMillis 设为 0，避免 applyContent 内的 wasCounting 检测再次触发 playEndReminder
            endMillis = 0L;
            // Empty rn and zero times put the page into the complete state with the stored label,
            // next name and detail.
            applyContent("", restName, 0L, 0L, nextName, nextDetail);
            return;
        }
        // Integer division truncates: 59,999 ms shows as 59 s, and the last 999 ms show as 00:00.
        long totalSeconds = remainMs <= 0 ? 0 : remainMs / 1000L;
        long h = totalSeconds / 3600;
        long m = (totalSeconds % 3600) / 60;
        long s = totalSeconds % 60;
        String text;
        // Hours appear only when present: 3725 s gives "1:02:05" and 125 s gives "02:05";
        // Locale.US keeps ASCII digits.
        if (h > 0) text = String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        else        text = String.format(Locale.US, "%02d:%02d", m, s);
        if (timeView != null) timeView.setText(text);

        if (ringView != null) {
            // Fraction of time left: 30,000 ms of a 60,000 ms rest gives 0.5; remaining time
            // beyond max is capped at 1.
            float frac = maxMillis > 0 ? Math.min(1f, remainMs / (float) maxMillis) : 1f;
            ringView.progress = Math.max(0f, Math.min(1f, frac));
            ringView.invalidate();
        }
        // A 200 ms period keeps the seconds display within a fifth of a second of the real
        // remaining time.
        handler.postDelayed(tickRunnable, 200);
    }

    /**
     * Leaving the page empty ignores the system back key, so the page closes only through its own
     * controls.
     */
    @Override
    public final void onBackPressed() {
        // 屏蔽系统返回键
    }

    @Override
    public final void onDestroy() {
        // Stops the infinite pulse and any view animations so they do not keep running after
        // destroy.
        if (hintAnimator != null) hintAnimator.cancel();
        if (hintView != null) hintView.animate().cancel();
        if (rootLayout != null) rootLayout.animate().cancel();
        // Removes pending ticks so tick does not touch views after destroy.
        handler.removeCallbacks(tickRunnable);
        if (dialog != null) { try { dialog.dismiss(); } catch (Exception ignored) {} dialog = null; }
        // Clears the static reference only if it still points at this page, so a newer page stays
        // registered.
        if (sInstance != null && sInstance.get() == this) sInstance = null;
        super.onDestroy();
    }

    // ---- 工具 ----
    private int dp(int v) { return dp(this, v); }
    /**
     * Rounds dp times density: 14 dp at density 2.75 is 38.5, which rounds to 39 px.
     */
    public static int dp(Context ctx, int v) {
        return Math.round(v * ctx.getResources().getDisplayMetrics().density);
    }

    public final String getIntentString(String key) {
        // Missing or null extras become "", so callers can use the result without null checks.
        return getIntent().getStringExtra(key) == null ? "" : getIntent().getStringExtra(key);
    }

    /**
     * On API 26 and above it plays VibrationHelper.unlockEffect; older versions vibrate for 40 ms;
     * devices without a vibrator do nothing, and any failure is only logged.
     */
    public static void vibrate(Context ctx) {
        try {
            Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    v.vibrate(VibrationHelper.unlockEffect());
                } else v.vibrate(40);
            }
        } catch (Exception e) { Log.w(TAG, "解锁震动失败", e); }
    }
}
