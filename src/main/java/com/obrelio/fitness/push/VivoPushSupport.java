/*
 * Wraps vivo's push SDK for vivo, iQOO and bbk devices: init turns the push client on once per
 * process, and getRegId hands a registration id to a callback on the main thread. The static
 * cachedRegId and initialized flag are shared across calls. getRegId calls init itself, so callers
 * need no set order. A lookup asks the SDK and also polls the cache every 500 ms, so an id passed
 * in later through cacheRegId ends the wait too. Only the first result reaches the caller.
 */
package com.obrelio.fitness.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

/**
 * vivo 系统推送接入的 Android 原生侧封装。
 */
public final class VivoPushSupport {

  /**
   * Receives the registration id, or null when none could be obtained.
   */
  public interface RegIdCallback {
    void onResult(String regId);
  }

  private static final String TAG = "FitAppTag";

  /**
   * Main-looper handler on which every reply and every poll step runs.
   */
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  /**
   * Last non-empty id; volatile so a write from one thread is seen by the polls on the main
   * thread.
   */
  private static volatile String cachedRegId;
  private static volatile boolean initialized;

  private VivoPushSupport() {}

  /**
   * 初始化 vivo push。仅允许 vivo/iQOO 设备执行。
   * <p>本方法只保证 initialize + turnOnPush 被调用。
   */
  public static void init(Context context) {
    if (context == null || initialized || !isVivoDevice()) {
      return;
    }
    // Set before the SDK calls so a repeated call returns early; both catch branches reset it so a
    // failed init can be retried.
    initialized = true;
    Context app = context.getApplicationContext();
    try {
      // 固定传入已同意隐私协议
      PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
      PushClient.getInstance(app).initialize(pushConfig);
      PushClient.getInstance(app).turnOnPush(
          new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
              Log.d(TAG, "vivo turnOnPush state=" + state);
            }
          });
    } catch (VivoPushException e) {
      initialized = false;
      Log.e(TAG, "vivo initialize failed: " + e.getMessage());
    } catch (Throwable t) {
      initialized = false;
      Log.e(TAG, "vivo initialize error", t);
    }
  }

  /** 在主线程回调设备 regId；拿不到时回调 null。 */
  public static void getRegId(Context context, RegIdCallback callback) {
    if (callback == null) {
      return;
    }
    if (context == null || !isVivoDevice()) {
      Log.d(TAG, "[opsPush] Android getRegId 跳过：非 vivo/iQOO");
      reply(callback, null);
      return;
    }
    // A cache hit skips init and the SDK entirely.
    if (!TextUtils.isEmpty(cachedRegId)) {
      Log.d(TAG, "[opsPush] Android getRegId 缓存命中 len=" + cachedRegId.length());
      reply(callback, cachedRegId);
      return;
    }
    Context app = context.getApplicationContext();
    init(app);

    // 保证只回调一次
    final boolean[] replied = new boolean[] {false};
    final RegIdCallback once = new RegIdCallback() {
      @Override
      public void onResult(String regId) {
        synchronized (replied) {
          if (replied[0]) return;
          replied[0] = true;
        }
        reply(callback, regId);
      }
    };

    try {
      PushClient pushClient = PushClient.getInstance(app);
      if (!pushClient.isSupport()) {
        Log.d(TAG, "[opsPush] Android vivo push 不支持");
        once.onResult(null);
        return;
      }
      pushClient.getRegId(new IPushQueryActionListener() {
        @Override
        public void onSuccess(String regId) {
          cacheRegId(regId);
          Log.d(TAG, "[opsPush] Android getRegId 成功 len=" + (regId == null ? 0 : regId.length()));
          once.onResult(regId);
        }

        @Override
        public void onFail(Integer errorCode) {
          // 失败时不回调，由下面的轮询继续等待 regId
          Log.e(TAG, "[opsPush] Android getRegId 失败 code=" + errorCode + "，继续等 onReceiveRegId");
        }
      });
    } catch (Throwable t) {
      // Only logged; the poll below still runs and replies null after the timeout if no id
      // appears.
      Log.e(TAG, "vivo getRegId error", t);
    }
    // Polling starts even after an SDK failure, because onFail never replies.
    pollRegId(once, 0);
  }

  /** 缓存非空的 regId。 */
  public static void cacheRegId(String regId) {
    if (!TextUtils.isEmpty(regId)) {
      cachedRegId = regId;
      Log.d(TAG, "vivo regId cached");
    }
  }

  /** 是否为 vivo / iQOO 设备。 */
  public static boolean isVivoDevice() {
    String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    String m = manufacturer.trim().toLowerCase();
    // Lowercased substring match for "vivo" and "iqoo", but exact match for "bbk"; e.g. " VIVO "
    // becomes "vivo" and matches.
    return m.contains("vivo") || m.contains("iqoo") || "bbk".equals(m);
  }

  /**
   * Attempts 0 through 20 check the cache 21 times with 20 delays of 500 ms, so a missing id
   * yields null after about 10 s.
   */
  private static void pollRegId(RegIdCallback callback, int attempt) {
    if (!TextUtils.isEmpty(cachedRegId)) {
      Log.d(TAG, "[opsPush] Android getRegId 轮询命中 attempt=" + attempt);
      callback.onResult(cachedRegId);
      return;
    }
    if (attempt >= 20) {
      Log.e(TAG, "[opsPush] Android getRegId 超时仍为空");
      callback.onResult(null);
      return;
    }
    MAIN.postDelayed(() -> pollRegId(callback, attempt + 1), 500L);
  }

  /**
   * Posting, not calling directly, means the caller always gets the result later on the main
   * thread, even when already on it.
   */
  private static void reply(RegIdCallback callback, String regId) {
    MAIN.post(() -> callback.onResult(regId));
  }
}
