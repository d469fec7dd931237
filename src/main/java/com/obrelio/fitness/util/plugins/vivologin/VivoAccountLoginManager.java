/*
 * Runs a vivo account OAuth sign-in for a Flutter method call and replies with a map holding
 * success, canceled, and optionally code and error. signIn checks its inputs, then posts
 * startNativeAuth to the main thread, which builds an Oauth client, stores the pending reply and
 * requests an authorization code. The SDK callback maps the result status to an outcome and posts
 * finishPending back to the main thread. finishPending clears the pending reply and client,
 * unregisters the callback and replies. One sign-in is tracked at a time, and starting a new one
 * first ends the earlier one as canceled.
 */
package com.obrelio.fitness.util.plugins.vivologin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class VivoAccountLoginManager {
  /**
   * Single shared instance, so pendingResult and oauthClient are shared by every sign-in request.
   */
  private static final VivoAccountLoginManager INSTANCE = new VivoAccountLoginManager();
  private static final String TAG = "ObreLioTag";
  /**
   * startNativeAuth and finishPending both run through this main-looper handler, so the shared
   * fields are read and written on one thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Reply for the sign-in in flight; null when none is waiting or it was already answered.
   */
  @Nullable private MethodChannel.Result pendingResult;
  @Nullable private Oauth oauthClient;

  public static VivoAccountLoginManager getInstance() {
    return INSTANCE;
  }

  public void signIn(
      Activity activity,
      String appId,
      @Nullable String redirectUri,
      MethodChannel.Result result) {
    // A null or blank appId is answered at once with success false and canceled false, without
    // touching the SDK.
    if (appId == null || appId.trim().isEmpty()) {
      success(result, false, false, null, "未配置 vivo APPID");
      return;
    }
    if (activity == null) {
      success(result, false, false, null, "vivo 授权失败");
      return;
    }
    mainHandler.post(() -> startNativeAuth(activity, appId, redirectUri, result));
  }

  private void startNativeAuth(
      Activity activity,
      String appId,
      @Nullable String redirectUri,
      MethodChannel.Result result) {
    try {
      // Answers any earlier sign-in as canceled before its reply and client are replaced, so that
      // Flutter call is not left waiting forever.
      finishPending(false, true, null, null);
      oauthClient =
          new Oauth.Builder(activity).setAppID(appId.trim()).setRedirectUrl(redirectUri).build();
      pendingResult = result;
      oauthClient.requestCode(new NativeOauthCallback(), "user_baseinfo phone_num");
    } catch (Exception e) {
      Log.w(TAG, "vivo native auth failed: " + e.getMessage());
      // Clearing both fields keeps a later callback from answering this result a second time after
      // the catch block has already replied.
      pendingResult = null;
      oauthClient = null;
      success(result, false, false, null, messageOf(e));
    }
  }

  /**
   * Posting moves the state change onto the main thread, whichever thread the SDK callback ran on.
   */
  private void complete(boolean success, boolean canceled, @Nullable String code, @Nullable String error) {
    mainHandler.post(() -> finishPending(success, canceled, code, error));
  }

  private void finishPending(
      boolean success,
      boolean canceled,
      @Nullable String code,
      @Nullable String error) {
    MethodChannel.Result result = pendingResult;
    pendingResult = null;
    Oauth client = oauthClient;
    if (client != null) {
      try {
        // Unregister failures are swallowed so the reply below is still sent.
        client.unRegisterOauthCallback();
      } catch (Exception ignored) {}
      oauthClient = null;
    }
    // Null when the sign-in was already finished, so late or duplicate callbacks send nothing.
    if (result != null) {
      success(result, success, canceled, code, error);
    }
  }

  private void handleOauthResult(@Nullable OauthResult oauthResult) {
    // A null result is treated as status 14 with no message, which ends as the failure text "vivo
    // 授权失败(14)".
    int status = oauthResult == null ? 14 : oauthResult.getStatusCode();
    String code = oauthResult == null ? null : oauthResult.getCode();
    String statusMsg = oauthResult == null ? null : oauthResult.getStatusMsg();
    // Logs only the code length, never the code itself.
    Log.d(TAG, "vivo oauth result status=" + status + " codeLen=" + (code == null ? 0 : code.length()));

    // 12 / 16 视为用户取消
    if (status == 12 || status == 16) {
      complete(false, true, null, statusMsg);
      return;
    }
    // Status 200 with a blank or missing code is not a success and falls through, e.g. to "vivo
    // 授权失败(200)" when the SDK gives no message.
    if (status == 200 && code != null && !code.trim().isEmpty()) {
      complete(true, false, code.trim(), null);
      return;
    }
    complete(false, false, null, statusMessage(status, statusMsg));
  }

  /**
   * A non-blank SDK message always wins; otherwise 13 maps to the network text, 17 and 18 to the
   * permission text, and any other status is embedded in the generic text.
   */
  private static String statusMessage(int status, @Nullable String statusMsg) {
    if (statusMsg != null && !statusMsg.trim().isEmpty()) return statusMsg.trim();
    if (status == 13) return "网络异常，请稍后重试";
    if (status == 17 || status == 18) {
      return "未获得 vivo 账号授权权限";
    }
    return "vivo 授权失败(" + status + ")";
  }

  private static String messageOf(Exception e) {
    String msg = e.getMessage();
    return msg == null || msg.trim().isEmpty() ? "vivo 授权失败" : msg.trim();
  }

  /**
   * The code key is added only when non-null and error only when non-blank, so a cancel with no
   * message replies just {success: false, canceled: true}.
   */
  private void success(
      MethodChannel.Result result,
      boolean success,
      boolean canceled,
      @Nullable String code,
      @Nullable String error) {
    Map<String, Object> out = new HashMap<>();
    out.put("success", success);
    out.put("canceled", canceled);
    if (code != null) out.put("code", code);
    if (error != null && !error.trim().isEmpty()) out.put("error", error);
    result.success(out);
  }

  /**
   * Inner class so the callback can reach this manager's private methods; the private constructor
   * limits creation to the manager.
   */
  public class NativeOauthCallback implements OauthCallback {
    private NativeOauthCallback() {}

    @Override
    public void onResult(OauthResult oauthResult) {
      try {
        handleOauthResult(oauthResult);
      } catch (Throwable t) {
        Log.w(TAG, "vivo oauth callback failed: " + t.getMessage());
        complete(false, false, null, "vivo 授权失败");
      }
    }

    /**
     * Loading and incremental callbacks are ignored; only onResult ends a sign-in.
     */
    @Override
    public void onStartLoading() {}

    @Override
    public void onEndLoading() {}

    @Override
    public void onIncrementResult(OauthResult oauthResult, Bundle args) {}
  }
}
