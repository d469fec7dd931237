/*
 * Obtains an OPPO-family push registration id and hands it to a callback on the main thread, with
 * init and getRegId sharing volatile state. init can run more than once: it returns early only
 * after register has produced a callback. It clears initialized when push is unsupported or setup
 * throws, so a later call can retry. getRegId answers null on other brands and answers from the
 * cache when it is filled. Otherwise it calls init, tries a synchronous read and then polls, and
 * each request's callback fires at most once.
 */
package com.obrelio.fitness.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO / OnePlus / Realme 设备的 HeyTap 推送适配层。
 * <p>
 * 启动时序：
 * 1. OppoPushSupport.init(context) → HeytapPushManager.register(...) 主动注册
 * 2. 注册回调 ICallBackResultService.onRegister → 拿到 regId 写入缓存
 * 3. getRegId 先读缓存，再同步读 HeytapPushManager.getRegisterID()，仍为空则轮询
 */
public final class OppoPushSupport {

    private OppoPushSupport() {}

    private static final String TAG = "ObreLioTag";

    // HeyTap 开发者后台 AppKey / AppSecret
    private static final String APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String APP_SECRET = "YOUR_OPPO_APP_SECRET";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RegIdCallback {
        void onResult(String regId);
    }

    /**
     * initialized marks an init that has started, and registerResponded turns true when onRegister
     * or onError arrives. The fields are volatile because SDK callbacks and polls can run on
     * different threads.
     */
    private static volatile boolean initialized = false;
    private static volatile String cachedRegId = null;
    private static volatile boolean registerResponded = false;

    public static boolean isOppoDevice() {
        String brand = Build.MANUFACTURER;
        // A null manufacturer becomes an empty string and matches none of the three substrings.
        String normalized = (brand == null ? "" : brand).trim().toLowerCase();
        return normalized.contains("oppo")
                || normalized.contains("oneplus")
                || normalized.contains("realme");
    }

    /**
     * 缓存 regId（onRegister 回调与主动读取都会写入）。
     */
    public static void cacheRegId(String regId) {
        if (!TextUtils.isEmpty(regId)) {
            cachedRegId = regId;
            Log.i(TAG, "[oppoPush] regId cached len=" + regId.length());
        }
    }

    public static void init(Context context) {
        Log.i(TAG, "[oppoPush] init entry brand=" + Build.MANUFACTURER
                + " initialized=" + initialized
                + " registerResponded=" + registerResponded
                + " isOppoDevice=" + isOppoDevice());
        if (context == null || !isOppoDevice()) {
            Log.i(TAG, "[oppoPush] init skipped (context=" + (context == null) + ")");
            return;
        }
        // 已初始化且 register 已有回调时才短路；否则下次还能再试
        if (initialized && registerResponded) {
            Log.i(TAG, "[oppoPush] init skipped (already registered)");
            return;
        }
        // initialized alone does not stop a repeat call. Until a register callback arrives, each
        // init resets registerResponded and registers again.
        initialized = true;
        registerResponded = false;
        try {
            Context app = context.getApplicationContext();
            // 不支持推送时释放 initialized，下次 init 重试
            boolean supported = HeytapPushManager.isSupportPush(app);
            Log.i(TAG, "[oppoPush] isSupportPush=" + supported);
            if (!supported) {
                initialized = false;
                Log.i(TAG, "[oppoPush] push service MISSING now, will retry on next init");
                return;
            }
            HeytapPushManager.init(app, true);
            Log.i(TAG, "[oppoPush] HeytapPushManager.init done, calling register");
            HeytapPushManager.register(app, APP_KEY, APP_SECRET, new ICallBackResultService() {
                // Any code marks registration as answered, so the next init returns early. Only
                // code 0 caches the id.
                @Override public void onRegister(int code, String regId, String s1, String s2) {
                    registerResponded = true;
                    Log.i(TAG, "[oppoPush] onRegister code=" + code
                            + " regIdLen=" + (regId == null ? 0 : regId.length())
                            + " s2=" + s1 + " s3=" + s2);
                    if (code == 0) {
                        cacheRegId(regId);
                    }
                }
                @Override public void onUnRegister(int code, String s1, String s2) {
                    Log.i(TAG, "[oppoPush] onUnRegister code=" + code);
                }
                @Override public void onGetPushStatus(int code, int status) {
                    Log.i(TAG, "[oppoPush] onGetPushStatus code=" + code + " status=" + status);
                }
                @Override public void onGetNotificationStatus(int code, int status) {
                    Log.i(TAG, "[oppoPush] onGetNotificationStatus code=" + code + " status=" + status);
                }
                // An error also counts as an answer, so later init calls will not register again
                // after it.
                @Override public void onError(int code, String msg, String s3, String s4) {
                    registerResponded = true;
                    Log.e(TAG, "[oppoPush] onError code=" + code + " msg=" + msg + " s3=" + s3 + " s4=" + s4);
                }
                @Override public void onSetPushTime(int code, String message) {
                    Log.i(TAG, "[oppoPush] onSetPushTime code=" + code);
                }
            });
            Log.i(TAG, "[oppoPush] register submitted, waiting onRegister callback");
        } catch (Throwable e) {
            initialized = false;
            Log.e(TAG, "[oppoPush] init error: " + e.getClass().getName() + ": " + e.getMessage(), e);
        }
    }

    public static void getRegId(Context context, RegIdCallback callback) {
        Log.i(TAG, "[oppoPush] getRegId entry isOppoDevice=" + isOppoDevice());
        if (callback == null) {
            return;
        }
        if (context == null || !isOppoDevice()) {
            Log.i(TAG, "[oppoPush] getRegId skip: not OPPO/OnePlus/Realme");
            reply(callback, null);
            return;
        }
        if (!TextUtils.isEmpty(cachedRegId)) {
            Log.i(TAG, "[oppoPush] getRegId cacheHit len=" + cachedRegId.length());
            reply(callback, cachedRegId);
            return;
        }
        // Starts or retries registration before reading, so a registration that never got a
        // callback gets another attempt.
        init(context.getApplicationContext());
        // 主动读 registerID；为空则轮询
        String liveId = null;
        try {
            // A throw is logged and treated the same as an empty id.
            liveId = HeytapPushManager.getRegisterID();
            Log.i(TAG, "[oppoPush] getRegisterID()=" + (liveId == null ? "null" : "len=" + liveId.length()));
        } catch (Throwable e) {
            Log.e(TAG, "[oppoPush] getRegisterID error: " + e.getMessage());
        }
        if (!TextUtils.isEmpty(liveId)) {
            cacheRegId(liveId);
            reply(callback, liveId);
            return;
        }
        // Poll results pass through this wrapper, which lets only the first one reach reply.
        final boolean[] replied = {false};
        final RegIdCallback once = value -> {
            synchronized (replied) {
                if (replied[0]) return;
                replied[0] = true;
            }
            reply(callback, value);
        };
        // Attempt 0 runs on the calling thread, and later attempts run on the main thread.
        pollRegId(once, 0);
    }

    /**
     * Each attempt checks the cache and then asks the SDK directly. With 21 attempts, 0 through
     * 20, 500 ms apart, the wait ends with null about 10 s after the first check if both stay
     * empty.
     */
    private static void pollRegId(RegIdCallback callback, int attempt) {
        if (!TextUtils.isEmpty(cachedRegId)) {
            Log.i(TAG, "[oppoPush] pollRegId cacheHit attempt=" + attempt);
            callback.onResult(cachedRegId);
            return;
        }
        // 轮询中同时主动查一次 SDK registerID
        String liveId = null;
        try {
            liveId = HeytapPushManager.getRegisterID();
        } catch (Throwable ignored) {}
        if (!TextUtils.isEmpty(liveId)) {
            Log.i(TAG, "[oppoPush] pollRegId syncHit attempt=" + attempt);
            cacheRegId(liveId);
            callback.onResult(liveId);
            return;
        }
        if (attempt >= 20) {
            Log.e(TAG, "[oppoPush] pollRegId TIMEOUT after 20 attempts (10s), regId still empty");
            callback.onResult(null);
            return;
        }
        MAIN.postDelayed(() -> pollRegId(callback, attempt + 1), 500L);
    }

    private static void reply(RegIdCallback callback, String regId) {
        Log.i(TAG, "[oppoPush] reply regId=" + (regId == null ? "null" : "len=" + regId.length()));
        // The result is always posted to the main looper, whichever thread called reply.
        MAIN.post(() -> callback.onResult(regId));
    }
}
