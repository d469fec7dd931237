/*
 * Plays the Dart side in tests: call() hands a method call to the activity's DartExecutor with a
 * new Reply as its result and runs the main looper so posted replies arrive, and the fields then
 * hold what came back.
 */
package com.obrelio.fitness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/** Tests' Dart side: delivers a call on a channel of the started activity and keeps the reply. */
public final class Reply implements MethodChannel.Result {
    /**
     * Counts replies of every kind, so a test can tell one answer from none or from several.
     */
    public int count;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    public static Reply call(MainActivity activity, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        assertTrue("no handler on " + channel,
                activity.getFlutterEngine().getDartExecutor().invokeFromDart(channel, method, arguments, reply));
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads pairs, so args("a", 1, "b", 2) gives {a=1, b=2}; an odd count throws on the
        // missing value, a non-String key throws ClassCastException, and a repeated key keeps its
        // last value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @Override
    public void success(Object result) {
        count++;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        count++;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        count++;
        notImplemented = true;
    }
}
