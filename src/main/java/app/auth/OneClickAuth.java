/*
 * Keeps one shared instance that drives a PhoneNumberAuthHelper through one-click login for a
 * Flutter host. init configures the helper once; prepare warms the login page and holds a
 * MethodChannel result until completePrepare answers it; show opens the token request page, and
 * the requesting flag blocks a second request. Helper calls that touch the page are posted to the
 * main looper or run on the activity's UI thread. Events after the page opens go to Flutter
 * through emitEvent, which needs the static FlutterEngine on MainActivity. The static methods
 * build the page's UI config, custom views, status bar styling and result maps.
 */
package app.auth;

import app.receiver.AppStateHolder;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.analytics.y_2;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.sigmob.sdk.mraid.A_2;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Core state and helpers for carrier one-click login.
 */
public final class OneClickAuth {

    /**
     * Created lazily by getInstance. It is public and not final, so it can also be read or
     * replaced directly.
     */
    public static OneClickAuth instance;

    /**
     * Bound to the main looper, so posted helper and view work runs on the UI thread whatever
     * thread calls in.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until init succeeds. clearListener, prepare, show, dismiss and cancelLogin check it
     * first; requestLoginToken and registerAuthViews assume it is set.
     */
    public PhoneNumberAuthHelper authHelper;
    public boolean initialized;
    /**
     * True from show until dismiss, cancelLogin or a failed token request clears it. While it is
     * set, show returns without opening a second page.
     */
    public boolean requesting;
    /**
     * Set before the try in init, so the lifecycle watcher is registered at most once per
     * instance, even if init later fails or is called again.
     */
    public boolean lifecycleRegistered;
    /**
     * These hold the last timeouts given to prepare and show, with non-positive values replaced by
     * 5000.
     */
    public int prepareTimeoutMs = 5000;
    public int authTimeoutMs = 5000;

    /**
     * Held from prepare until completePrepare takes it. clearListener discards it.
     */
    public MethodChannel.Result pendingResult;

    /**
     * Synchronizes on the class, so concurrent first calls share one instance.
     */
    public static OneClickAuth getInstance() {
        synchronized (OneClickAuth.class) {
            if (instance == null) {
                instance = new OneClickAuth();
            }
            return instance;
        }
    }

    /**
     * Returns false on a null or empty secret before doing anything else. A later call after
     * success only rebuilds the UI config from current display metrics. Otherwise the helper is
     * fetched with an AppStateHolder and given the secret, UI config and click handler, with
     * logging off. It is marked initialized only at the end, so an exception leaves initialized
     * false and the next call tries again.
     */
    public synchronized boolean init(final MainActivity activity, final String secretInfo) {
        if (secretInfo == null || secretInfo.isEmpty()) {
            return false;
        }
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleWatcher(this));
        }
        if (initialized && authHelper != null) {
            authHelper.setAuthUIConfig(buildAuthUiConfig(activity));
            return true;
        }
        try {
            authHelper = PhoneNumberAuthHelper.getInstance(
                activity.getApplicationContext(),
                new AppStateHolder(this, activity));
            authHelper.setAuthSDKInfo(secretInfo);
            authHelper.setAuthUIConfig(buildAuthUiConfig(activity));
            authHelper.setUIClickListener(new AuthClickHandler(this, activity));
            authHelper.userControlAuthPageCancel();
            authHelper.getReporter().setLoggerEnable(false);
            initialized = true;
            Log.d("FitnessTag", "OneClickLogin SDK initialized");
            return true;
        } catch (Exception e) {
            Log.e("FitnessTag", "OneClickLogin init failed", e);
            return false;
        }
    }

    /**
     * Teardown is posted to the main thread, but pendingResult is cleared at once, so a prepare
     * outcome arriving later finds nothing to answer.
     */
    public void clearListener() {
        if (authHelper != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    authHelper.removeAuthRegisterXmlConfig();
                    authHelper.removeAuthRegisterViewConfig();
                    authHelper.setAuthListener(null);
                    authHelper.hideLoginLoading();
                }
            });
        }
        pendingResult = null;
    }

    /**
     * Answers at once with success false when the helper is not ready. Otherwise it holds result
     * for completePrepare; a second prepare before completion replaces the held result.
     */
    public void prepare(final MainActivity activity, final MethodChannel.Result result, int timeoutMs) {
        if (!initialized || authHelper == null) {
            result.success(buildResultMap(null, "SDK not initialized", false));
            return;
        }
        this.pendingResult = result;
        // A timeout of 0 or -1 becomes 5000; 3000 stays 3000.
        this.prepareTimeoutMs = timeoutMs > 0 ? timeoutMs : 5000;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    authHelper.accelerateLoginPage(prepareTimeoutMs, new AccelerateLoginCallback(OneClickAuth.this));
                } catch (Exception e) {
                    Log.e("FitnessTag", "accelerateLoginPage failed", e);
                    // A synchronous failure answers the held result immediately with code 600002
                    // and the exception message.
                    completePrepare("600002", e.getMessage(), false);
                }
            }
        });
    }

    /**
     * Only logs when the helper is not ready or a page is already requested. The caller sees no
     * error either way, because the plugin replies null regardless.
     */
    public void show(final MainActivity activity, int timeoutMs) {
        if (!initialized || authHelper == null) {
            Log.w("FitnessTag", "showAuthPage skipped: SDK not initialized");
            return;
        }
        if (requesting) {
            Log.w("FitnessTag", "showAuthPage skipped: already requesting auth page");
            return;
        }
        // The UI config is rebuilt before each request, so alert sizes follow the current display
        // metrics.
        authHelper.setAuthUIConfig(buildAuthUiConfig(activity));
        final int effectiveTimeoutMs = timeoutMs > 0 ? timeoutMs : 5000;
        this.authTimeoutMs = effectiveTimeoutMs;
        // Set before posting, so a second show arriving before the UI runnable executes is already
        // rejected.
        requesting = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestLoginToken(activity, effectiveTimeoutMs, false);
            }
        });
    }

    /**
     * Clears requesting at once so show can run again, then quits the page on the main thread.
     */
    public void dismiss(MainActivity activity) {
        requesting = false;
        if (authHelper != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    authHelper.quitLoginPage();
                    resetImmersive(activity);
                }
            });
        } else {
            // Without a helper there is no page to close, so only the system bar style is
            // restored; with one it is restored once the page is quit.
            resetImmersive(activity);
        }
    }

    /**
     * Takes and clears pendingResult before answering, so a held result gets one reply even if
     * this is called again.
     */
    public final void completePrepare(String code, String message, boolean success) {
        MethodChannel.Result pending = pendingResult;
        pendingResult = null;
        Log.d("FitnessTag", "completePrepare success=" + success + " code=" + code
            + " msg=" + message);
        if (pending != null) {
            pending.success(buildResultMap(code, message, success));
        }
    }

    /**
     * Drops the event with a warning when MainActivity has no engine. A key is added only when its
     * value is non-null, and msg is written under both msg and message. The map is handed with the
     * engine to a task posted on the main looper.
     */
    public final void emitEvent(Boolean isChecked, String code, String msg, String token) {
        FlutterEngine engine = MainActivity.flutterEngine;
        if (engine == null) {
            Log.w("FitnessTag", "emitEvent skipped: FlutterEngine is null, code=" + code);
            return;
        }
        final HashMap<String, Object> event = new HashMap<>();
        event.put("code", code);
        if (msg != null) {
            event.put("msg", msg);
            event.put("message", msg);
        }
        if (token != null) {
            event.put("token", token);
        }
        if (isChecked != null) {
            event.put("isChecked", isChecked);
        }
        mainHandler.post(new y_2(23, engine, event));
    }

    /**
     * A failure to quit the page is only logged, so the system bar style is still restored and
     * Flutter still receives the 700000 cancel event.
     */
    public final void cancelLogin(MainActivity activity) {
        requesting = false;
        if (authHelper != null) {
            try {
                authHelper.quitLoginPage();
            } catch (Exception e) {
                Log.e("FitnessTag", "quitLoginPage on cancel failed", e);
            }
        }
        activity.setApplySystemBarStyle(true);
        emitEvent(null, "700000", "user cancel", null);
    }

    /**
     * Runs on the UI thread from show. It first quits any page left open, then installs a fresh
     * AppStateHolder as auth listener and re-registers the custom views before requesting the
     * token. Any exception resets requesting and the bar style and reports 600002 with the message
     * to Flutter.
     */
    public final void requestLoginToken(MainActivity activity, int timeoutMs, boolean retry) {
        try {
            // System bar styling stays off while the request runs; dismiss, cancelLogin and the
            // failure path turn it back on.
            activity.setApplySystemBarStyle(false);
            authHelper.quitLoginPage();
            authHelper.setAuthListener(new AppStateHolder(this, activity));
            registerAuthViews(activity);
            Log.d("FitnessTag", "getLoginToken start, retry=" + retry);
            authHelper.getLoginToken(activity, timeoutMs);
        } catch (Exception e) {
            requesting = false;
            activity.setApplySystemBarStyle(true);
            Log.e("FitnessTag", "getLoginToken failed", e);
            emitEvent(null, "600002", e.getMessage(), null);
        }
    }

    /**
     * Re-applies the web page status bar style now and again shortly after,
     * so it wins over later window changes.
     */
    public final void scheduleWebStatusBarStyle(Activity activity) {
        if (activity == null) {
            return;
        }
        // The same task runs three times: on the decor view's next pass, then at 80 ms and again
        // at 200 ms.
        y_2 task = new y_2(24, this, activity);
        activity.getWindow().getDecorView().post(task);
        Handler handler = this.mainHandler;
        handler.postDelayed(task, 80L);
        handler.postDelayed(task, 200L);
    }

    /**
     * Clicks the privacy alert's agree button once it shows in this activity, looking again every
     * 100 ms for up to half a second; a finishing activity is left alone.
     */
    public final void scheduleAutoAgree(final Activity activity) {
        if (activity == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            // Counts misses. Each miss increments tries and reposts while it stays below 5, so
            // there are five attempts in all and the fifth miss ends the search.
            private int tries;

            @Override
            public void run() {
                // Checked on every attempt, because the activity may finish between retries.
                if (activity.isFinishing()) {
                    return;
                }
                View agree = findAgreeButton(decorView);
                if (agree != null) {
                    agree.performClick();
                } else if (++tries < 5) {
                    mainHandler.postDelayed(this, 100L);
                }
            }
        });
    }

    public static void resetImmersive(MainActivity activity) {
        if (activity != null) {
            activity.setApplySystemBarStyle(true);
        }
    }

    /**
     * Makes the status bar opaque and light, and covers it with a tagged filler view.
     */
    public static void applyWebStatusBarStyle(OneClickAuth auth, Activity activity) {
        // Dim and translucent flags are cleared and bar background drawing is enabled, because
        // setStatusBarColor has no effect without that window state.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.0f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(0xFFF4F5F7);
        View decorView = window.getDecorView();
        // The light status bar flag is ORed in so other visibility flags are kept; it makes the
        // bar icons dark on the light color.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        View root = activity.getWindow().getDecorView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        // The tag makes repeated calls recolor the existing filler instead of stacking new views.
        View existingFiller = root.findViewWithTag("fitness_auth_web_status_bar_filler");
        if (existingFiller != null) {
            existingFiller.setBackgroundColor(0xFFF4F5F7);
            return;
        }
        View filler = new View(activity);
        filler.setTag("fitness_auth_web_status_bar_filler");
        filler.setBackgroundColor(0xFFF4F5F7);
        // Full width and status bar height. The FrameLayout params with top gravity pin the filler
        // over the status bar area.
        FrameLayout.LayoutParams fillerParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        fillerParams.gravity = Gravity.TOP;
        ((ViewGroup) root).addView(filler, fillerParams);
    }

    /**
     * Sizes the privacy alert in dp from the current screen: width is 84% of screen width, and
     * height is 34% of screen height capped at 260. For example, 1080x2340 px at density 3 gives
     * 360x780 dp, so the alert is 302x260 dp (265 capped) and its button 254 dp wide.
     */
    public static AuthUIConfig buildAuthUiConfig(final MainActivity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidthDp = Math.round(dm.widthPixels / dm.density);
        int screenHeightDp = Math.round(dm.heightPixels / dm.density);
        int alertWidthDp = Math.round(screenWidthDp * 0.84f);
        int alertHeightDp = Math.min(Math.round(screenHeightDp * 0.34f), 260);

        // Vertical offsets place the logo at 188, the number at 318, the slogan at 364 and the
        // login button at 434; registerAuthViews adds the other-login button at 494 dp. Privacy
        // starts unchecked, and the alert with auto login is enabled. findAgreeButton matches the
        // alert button by the text set here, so both strings must change together.
        return new AuthUIConfig.Builder()
            .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setNavHidden(true)
            .setStatusBarColor(0xFFF4F5F7)
            .setWebViewStatusBarColor(0xFFF4F5F7)
            .setWebNavColor(0xFFF4F5F7)
            .setWebNavTextColor(0xFF111318)
            .setWebNavTextSizeDp(16)
            .setWebNavReturnImgPath("oneclick_web_nav_back")
            .setLightColor(true)
            .setBottomNavColor(0xFFF4F5F7)
            .setPageBackgroundPath("oneclick_page_bg")
            .setLogoHidden(false)
            .setLogoImgPath("ali_auth_logo")
            .setLogoWidth(64)
            .setLogoHeight(64)
            .setLogoOffsetY(188)
            .setSloganHidden(false)
            .setSloganTextColor(0xFF68707C)
            .setSloganTextSizeDp(12)
            .setSloganOffsetY(364)
            .setNumberColor(0xFF111318)
            .setNumberSizeDp(32)
            .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
            .setNumFieldOffsetY(318)
            .setLogBtnText("本机号码一键登录")
            .setLogBtnTextColor(0xFFFFFFFF)
            .setLogBtnTextSizeDp(16)
            .setLogBtnHeight(48)
            .setLogBtnMarginLeftAndRight(28)
            .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
            .setLogBtnOffsetY(434)
            .setLogBtnBackgroundPath("oneclick_login_btn_bg")
            .setLogBtnToastHidden(true)
            .setSwitchAccHidden(true)
            .setPrivacyBefore("我已阅读并同意")
            .setAppPrivacyOne("《用户服务协议》", "https://legal.example/fitness/api/v1.0/h5/service")
            .setAppPrivacyTwo("《隐私政策》", "https://legal.example/fitness/api/v1.0/h5/privacy20241009")
            .setAppPrivacyColor(0xFF68707C, 0xFF1B3FBF)
            .setPrivacyTextSizeDp(12)
            .setPrivacyState(false)
            .setPrivacyMargin(28)
            .setPrivacyOffsetY_B(36)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setCheckboxHidden(false)
            .setUncheckedImgPath("oneclick_checkbox_unchecked")
            .setCheckedImgPath("oneclick_checkbox_checked")
            .setCheckBoxWidth(20)
            .setCheckBoxHeight(20)
            .setPrivacyAlertIsNeedShow(true)
            .setPrivacyAlertIsNeedAutoLogin(true)
            .setPrivacyAlertAlignment(Gravity.CENTER)
            .setPrivacyAlertWidth(alertWidthDp)
            .setPrivacyAlertHeight(alertHeightDp)
            .setPrivacyAlertPageBackgroundPath("oneclick_privacy_alert_bg")
            .setPrivacyAlertBackgroundColor(Color.WHITE)
            .setPrivacyAlertMaskAlpha(0.45f)
            .setPrivacyAlertCornerRadiusArray(new int[]{16, 16, 16, 16})
            .setPrivacyAlertTitleContent("服务协议与隐私保护")
            .setPrivacyAlertTitleTextSize(19)
            .setPrivacyAlertTitleColor(0xFF111318)
            .setPrivacyAlertTitleOffsetY(28)
            .setPrivacyAlertContentTextSize(14)
            .setPrivacyAlertContentColor(0xFF1B3FBF)
            .setPrivacyAlertContentBaseColor(0xFF68707C)
            .setPrivacyAlertContentHorizontalMargin(24)
            .setPrivacyAlertContentVerticalMargin(16)
            .setPrivacyAlertContentAlignment(Gravity.CENTER)
            .setPrivacyAlertBtnContent("同意并继续")
            .setPrivacyAlertBtnTextColor(0xFFFFFFFF)
            .setPrivacyAlertBtnTextSize(16)
            .setPrivacyAlertBtnWidth(alertWidthDp - 48)
            .setPrivacyAlertBtnHeigth(44)
            .setPrivacyAlertBtnGrivaty(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL})
            .setPrivacyAlertBtnBackgroundImgPath("oneclick_login_btn_bg")
            .setPrivacyAlertCloseBtnShow(false)
            .create();
    }


    /**
     * Earlier registrations are removed first, so repeated token requests do not add the views
     * twice. The decor layout is bound through AuthViewDelegate. The other-login button is
     * registered under its own key with root id 0 and an AuthClickHandler.
     */
    public final void registerAuthViews(final MainActivity activity) {
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.addAuthRegisterXmlConfig(
            new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.oneclick_auth_decor, new AuthViewDelegate(this, activity))
                .build());
        View otherLoginBtn = LayoutInflater.from(activity).inflate(
            R.layout.oneclick_auth_other_login_btn, null, false);
        FrameLayout.LayoutParams otherLoginParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        otherLoginParams.topMargin = dpToPx(activity, 494);
        otherLoginBtn.setLayoutParams(otherLoginParams);
        // The wrapper is made non-clickable and given a touch listener; the inner TextView is only
        // restyled.
        otherLoginBtn.setClickable(false);
        otherLoginBtn.setFocusable(false);
        otherLoginBtn.setOnTouchListener(new A_2(2));
        TextView otherLoginTextView = otherLoginBtn.findViewById(R.id.oneclick_other_login_btn);
        // The layout may lack that id; in that case the button is still registered, just unstyled.
        if (otherLoginTextView != null) {
            otherLoginTextView.setTextColor(0xFF565D68);
            otherLoginTextView.setBackgroundResource(R.drawable.oneclick_other_login_btn_bg);
        }
        authHelper.addAuthRegistViewConfig(
            "fitness_oneclick_other_login",
            new AuthRegisterViewConfig.Builder()
                .setView(otherLoginBtn)
                .setRootViewId(0)
                .setCustomInterface(new AuthClickHandler(this, activity))
                .build());
    }

    /**
     * For example, 494 dp at density 2.75 gives 1358.5, which rounds to 1359 px.
     */
    public static int dpToPx(Activity activity, int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Reads the platform status_bar_height dimension and falls back to 24 dp when it cannot be
     * found.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return activity.getResources().getDimensionPixelSize(resId);
        }
        return dpToPx(activity, 24);
    }

    /**
     * Finds the visible privacy alert confirm button by its text.
     */
    public static View findAgreeButton(View view) {
        // Searches depth first in child order and returns the first view whose text equals the
        // alert button content and whose own visibility is VISIBLE; a parent's visibility is not
        // checked. Returns null when nothing matches.
        if (view instanceof TextView) {
            if ("同意并继续".contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        } else if (view instanceof Button && "同意并继续".contentEquals(((Button) view).getText())
            && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findAgreeButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Recursively makes the view and each descendant non-clickable and non-focusable. The listener
     * returns true, so it consumes every touch before click handling.
     */
    public static void disableTouch(View view) {
        view.setClickable(false);
        view.setFocusable(false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return true;
            }
        });
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableTouch(group.getChildAt(i));
            }
        }
    }

    /**
     * Null and malformed input both give an empty object, so callers can read fields without a
     * null check.
     */
    public static JSONObject parseJsonOrEmpty(String raw) {
        try {
            return new JSONObject(raw == null ? "{}" : raw);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * code appears under code and resultCode, and msg under msg and message, so Flutter can read
     * either key. Null values leave their keys out, but success is always present.
     */
    public static HashMap<String, Object> buildResultMap(String code, String msg, boolean success) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("success", success);
        if (code != null) {
            map.put("code", code);
            map.put("resultCode", code);
        }
        if (msg != null) {
            map.put("msg", msg);
            map.put("message", msg);
        }
        return map;
    }

}
