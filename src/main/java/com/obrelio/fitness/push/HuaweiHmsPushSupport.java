/*
 * Obtains a Huawei HMS push token and delivers it to a callback on the main thread. getRegId
 * answers null at once on other brands and answers from the cache when it is filled. Otherwise it
 * fetches the token on a worker thread and, if that fails, polls the cache, which
 * HuaweiHmsPushMessageReceiver fills from onNewToken. init turns on HMS auto-init once per process
 * and allows another try if that call throws. Each request's callback fires at most once.
 */
package com.obrelio.fitness.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import java.util.Locale;

public final class HuaweiHmsPushSupport {

    private static final String TAG = "ObreLioTag";
    private static final String TOKEN_SCOPE = "HCM";
    /**
     * Main-looper handler that delivers every result and schedules the poll retries.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RegIdCallback {
        void onResult(String regId);
    }

    /**
     * Written by cacheToken from both the receiver and the fetch thread, and read by getRegId and
     * pollToken. It is volatile so the main-thread poll sees writes made on other threads.
     */
    private static volatile String cachedToken;
    private static volatile boolean initialized;

    private HuaweiHmsPushSupport() {}

    /**
     * Matches substrings of the lowercased manufacturer, so "HUAWEI" or "HONOR" passes and a null
     * manufacturer matches nothing.
     */
    public static boolean isHuaweiDevice() {
        String brand = Build.MANUFACTURER;
        String normalized = (brand == null ? "" : brand).trim().toLowerCase(Locale.ROOT);
        return normalized.contains("huawei") || normalized.contains("honor");
    }

    public static void init(Context context) {
        // The flag is set before the SDK call, so a second init made during it returns early. A
        // throw clears the flag so a later init can try again.
        if (context == null || initialized || !isHuaweiDevice()) return;
        initialized = true;
        try {
            HmsMessaging.getInstance(context.getApplicationContext()).setAutoInitEnabled(true);
        } catch (Throwable e) {
            initialized = false;
            Log.e(TAG, "huawei hms init error", e);
        }
    }

    /**
     * 缓存 HMS token（Service 的 onNewToken 与主动拉取都会写入）。
     */
    public static void cacheToken(String token) {
        // A null or empty token never replaces a token already cached.
        if (!TextUtils.isEmpty(token)) {
            cachedToken = token;
            Log.d(TAG, "[opsPush] huawei token cached len=" + token.length());
        }
    }

    public static void getRegId(Context context, RegIdCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null || !isHuaweiDevice()) {
            Log.d(TAG, "[opsPush] Android getRegId 跳过：非华为/荣耀");
            // The callback still fires, with null, so callers always get an answer on unsupported
            // devices or without a context.
            reply(callback, null);
            return;
        }
        if (!TextUtils.isEmpty(cachedToken)) {
            Log.d(TAG, "[opsPush] Android getRegId 缓存命中 len=" + cachedToken.length());
            reply(callback, cachedToken);
            return;
        }
        Context app = context.getApplicationContext();
        // 主动拉 token；拿不到时轮询等待 Service onNewToken 回填。
        init(app);
        // A one-element array serves as a mutable flag shared with the lambda. Synchronizing on it
        // lets only the first result through.
        final boolean[] replied = {false};
        final RegIdCallback once = token -> {
            synchronized (replied) {
                if (replied[0]) return;
                replied[0] = true;
            }
            reply(callback, token);
        };
        // getToken is a blocking call, so it runs on a named worker thread rather than on the
        // caller's thread.
        new Thread(() -> {
            String appId = null;
            try {
                // Reads the app id from the AGConnect options. Any failure leaves it null, and it
                // is then handled below as a missing id.
                appId = AGConnectInstance.getInstance().getOptions().getString("client/app_id");
            } catch (Throwable ignored) {}
            try {
                if (TextUtils.isEmpty(appId)) {
                    Log.e(TAG, "[opsPush] huawei app id 为空（agconnect-services.json 未配置？）");
                } else {
                    String token = HmsInstanceId.getInstance(app).getToken(appId, TOKEN_SCOPE);
                    if (!TextUtils.isEmpty(token)) {
                        cacheToken(token);
                        Log.d(TAG, "[opsPush] Android getRegId 成功 len=" + token.length());
                        once.onResult(token);
                        return;
                    }
                }
            } catch (com.huawei.hms.common.ApiException e) {
                // An API error is logged with its status code and then falls through to polling.
                Log.e(TAG, "[opsPush] Android getRegId 失败 code=" + e.getStatusCode() + "，继续等 onNewToken");
            } catch (Throwable e) {
                Log.e(TAG, "huawei getRegId error", e);
            }
            // Reached on an empty app id, an empty token or any error. Attempt 0 runs on this
            // worker thread, and later attempts run on the main thread.
            pollToken(once, 0);
        }, "hms-get-token").start();
    }

    /**
     * Checks the cache up to 21 times, attempts 0 through 20, 500 ms apart. Waiting therefore ends
     * about 10 s after the first check, with either the cached token or null.
     */
    private static void pollToken(RegIdCallback callback, int attempt) {
        if (!TextUtils.isEmpty(cachedToken)) {
            a_2.A(attempt, "[opsPush] Android getRegId 轮询命中 attempt=", TAG);
            callback.onResult(cachedToken);
            return;
        }
        if (attempt >= 20) {
            Log.e(TAG, "[opsPush] Android getRegId 超时仍为空");
            callback.onResult(null);
            return;
        }
        MAIN.postDelayed(() -> pollToken(callback, attempt + 1), 500L);
    }

    private static void reply(RegIdCallback callback, String token) {
        // Posting to MAIN means callbacks run on the main thread even when reply is called from
        // the worker thread.
        MAIN.post(() -> callback.onResult(token));
    }
}
