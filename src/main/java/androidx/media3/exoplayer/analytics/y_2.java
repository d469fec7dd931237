package androidx.media3.exoplayer.analytics;

import android.app.Activity;
import android.util.Log;

import app.auth.OneClickAuth;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Main-thread tasks by kind: 4 logs a sound-pool message for its host, 22 answers a Flutter
 * result with a map, 23 sends a one-click login event to Dart, 24 applies the auth web page's
 * status bar style.
 */
public final class y_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public y_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 4:
                Log.d("FitnessTag", String.valueOf(b));
                break;
            case 22:
                ((MethodChannel.Result) a).success((HashMap<String, Object>) b);
                break;
            case 23:
                new MethodChannel(((FlutterEngine) a).getDartExecutor().getBinaryMessenger(), "com.obrelio/native_channel")
                    .invokeMethod("onOneClickLoginEvent", b);
                break;
            case 24:
                OneClickAuth.applyWebStatusBarStyle((OneClickAuth) a, (Activity) b);
                break;
            default:
                break;
        }
    }
}
