/*
 * Registers with Xiaomi push through PushRegistrar on Xiaomi devices, and only in the app's main
 * process. getRegId runs init first, then prefers a fresh id from PushRegistrar.fetchRegId, falls
 * back to the static cachedRegId, and finally gives null. Unlike a posted reply, the callback runs
 * synchronously on the caller's thread.
 */
package com.obrelio.fitness.push;

import receiver.PushRegistrar;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class XiaomiPushSupport {
  public static final String APP_ID = "YOUR_XIAOMI_APP_ID";
  public static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";

  private static final String TAG = "FitAppTagMiPush";

  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static volatile String cachedRegId;
  private static volatile boolean initialized;

  private XiaomiPushSupport() {}

  public interface RegIdCallback {
    void onResult(String regId);
  }

  public static void init(Context context) {
    if (context == null || initialized || !isXiaomiDevice()) {
      return;
    }
    Context app = context.getApplicationContext();
    // Returns without setting initialized, so a later call from the main process still registers.
    if (!isMainProcess(app)) {
      return;
    }
    // Set before registering; reset on failure so init can be retried.
    initialized = true;
    try {
      PushRegistrar.register(app);
      String regId = PushRegistrar.fetchRegId(app);
      if (!TextUtils.isEmpty(regId)) {
        cacheRegId(regId);
      }
    } catch (Throwable t) {
      initialized = false;
      Log.e(TAG, "xiaomi registerPush error", t);
    }
  }

  public static void getRegId(Context context, RegIdCallback callback) {
    if (callback == null) {
      return;
    }
    if (context == null || !isXiaomiDevice()) {
      Log.d(TAG, "getRegId 跳过：非小米设备");
      // Called synchronously here and on every other path, not posted to MAIN.
      callback.onResult(null);
      return;
    }
    Context app = context.getApplicationContext();
    init(app);
    // Fetched again on each call even after init fetched one, and any non-empty value refreshes
    // the cache.
    String regId = PushRegistrar.fetchRegId(app);
    if (!TextUtils.isEmpty(regId)) {
      cacheRegId(regId);
      callback.onResult(regId);
      return;
    }
    if (!TextUtils.isEmpty(cachedRegId)) {
      callback.onResult(cachedRegId);
      return;
    }
    callback.onResult(null);
  }

  public static void cacheRegId(String regId) {
    if (!TextUtils.isEmpty(regId)) {
      cachedRegId = regId;
      Log.d(TAG, "xiaomi regId cached len=" + regId.length());
    }
  }

  public static boolean isXiaomiDevice() {
    String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    // Only a lowercase substring "xiaomi" counts; e.g. "Xiaomi" matches.
    return manufacturer.trim().toLowerCase().contains("xiaomi");
  }

  /**
   * True when the running process whose pid is ours has the application's processName. It is also
   * true when no ActivityManager is available, and false when no entry matches.
   */
  private static boolean isMainProcess(Context context) {
    String packageName = context.getApplicationInfo().processName;
    int myPid = android.os.Process.myPid();
    ActivityManager activityManager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null) {
      return true;
    }
    for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
      if (info.pid == myPid && packageName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }
}
