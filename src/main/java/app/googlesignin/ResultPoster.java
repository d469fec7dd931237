/*
 * Packs a sign-in outcome into a map and hands it to Flutter on the main thread, through one
 * shared instance.
 */
package app.googlesignin;

import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.c_2;
import androidx.media3.exoplayer.analytics.y_2;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * 把登录结果拼成 map，并在主线程回传给 Flutter。
 */
public final class ResultPoster {
    public static final ResultPoster INSTANCE = new ResultPoster();

    /**
     * Bound to the main looper, so reply may be called from any thread and the result is still
     * delivered on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final c_2 executor = new c_2(this, 3);

    /**
     * 构造 result map 并在主线程回传 Flutter；空白字段不写入。
     */
    public void reply(MethodChannel.Result result, boolean success, boolean canceled, String idToken, String displayName, String error) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("success", success);
        map.put("canceled", canceled);
        // "success" and "canceled" are always present. idToken and displayName are added trimmed,
        // and only when non-blank; error is added untrimmed under the same non-blank test.
        if (idToken != null && !idToken.trim().isEmpty()) {
            map.put("idToken", idToken.trim());
        }
        if (displayName != null && !displayName.trim().isEmpty()) {
            map.put("displayName", displayName.trim());
        }
        if (error != null && !error.trim().isEmpty()) {
            map.put("error", error);
        }
        mainHandler.post(new y_2(22, result, map));
    }
}
