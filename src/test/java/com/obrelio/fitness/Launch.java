package com.obrelio.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.testing.LocalNetwork;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The start command, not a test (surefire leaves it out of the normal run):
 * <pre>
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false \
 *     -Dcall.1='com.obrelio/native_channel getPhoneBrand' \
 *     -Dcall.2='com.obrelio/native_channel noSuchMethod {"a":1}'
 * </pre>
 * Starts the application from the manifest and the launcher activity, places the app's home-screen
 * widgets, then does the Flutter host's part: each {@code call.N} (N = 1, 2, ... in order) is
 * "channel method [JSON arguments]". A method channel gets the call as Dart would send it; an
 * event channel is listened to; the channel {@code view} shows the platform view of type
 * {@code method}. It prints each reply, what native code sent to Dart, the toasts, what the
 * screen and the widgets show, and saves screenshots in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    /** Requests to other hosts (the account SDK's reports) are refused here; loopback is reached. */
    @ClassRule
    public static final LocalNetwork network = new LocalNetwork();

    private int printed;
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        // Robolectric's Android 15 has a system credential service that never answers; without it
        // Credential Manager uses the Play-services provider named in the manifest.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
        String target = launcher.activityInfo.targetActivity != null ? launcher.activityInfo.targetActivity : launcher.activityInfo.name;
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.activityInfo.name + " -> " + target);
        // Frames run when idle() moves the clock on, so a view that draws every frame (the 3D heat
        // map) doesn't keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), main).setup().get();
        Map<String, Integer> widgets = placeWidgets(app, pm);
        // Views that draw every frame (the heat map) re-post a frame callback forever: no frames run
        // by themselves; the screenshots lay the views out.
        ShadowChoreographer.setPaused(true);
        DartExecutor dart = ((FlutterActivity) activity).getFlutterEngine().getDartExecutor();
        idle(dart);

        for (int i = 1; System.getProperty("call." + i) != null; i++) {
            String[] part = System.getProperty("call." + i).trim().split("\\s+", 3);
            Object args = part.length > 2 ? fromJson(new JSONTokener(part[2]).nextValue()) : null;
            System.out.println("call " + i + ": " + part[0] + " " + part[1] + " " + show(args));
            if ("view".equals(part[0])) {
                boolean shown = ((FlutterActivity) activity).showPlatformView(part[1], args, 600) != null;
                System.out.println(shown ? "  view shown" : "  no view factory for " + part[1]);
            } else if (dart.handlers.get(part[0]) instanceof EventChannel.StreamHandler) {
                dart.listenFromDart(part[0], args);
                System.out.println("  listening");
            } else if (!dart.invokeFromDart(part[0], part[1], args, printingResult())) {
                System.out.println("  no handler on channel " + part[0]);
            }
            idle(dart);
        }

        System.out.println("screen:");
        if (printTexts(activity.getWindow().getDecorView(), "  ") == 0) System.out.println("  (no text)");
        save(activity.getWindow().getDecorView(), "launch", activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        ShadowAppWidgetManager widgetManager = shadowOf(AppWidgetManager.getInstance(app));
        for (Map.Entry<String, Integer> w : widgets.entrySet()) {
            View view = widgetManager.getViewFor(w.getValue());
            System.out.println("widget " + w.getKey() + ":");
            printTexts(view, "  ");
            save(view, "widget-" + w.getKey(), 720, 720);
        }
    }

    /** Each manifest app-widget provider gets one instance, as if placed on the home screen. */
    private static Map<String, Integer> placeWidgets(Application app, PackageManager pm) throws Exception {
        Map<String, Integer> ids = new LinkedHashMap<>();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        for (ResolveInfo r : pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            int info = r.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            int layout = 0;
            XmlResourceParser xml = app.getResources().getXml(info);
            while (layout == 0 && xml.next() != XmlResourceParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
                }
            }
            Class<? extends AppWidgetProvider> cls = Class.forName(r.activityInfo.name).asSubclass(AppWidgetProvider.class);
            ids.put(cls.getSimpleName(), shadowOf(AppWidgetManager.getInstance(app)).createWidget(cls, layout));
        }
        return ids;
    }

    private MethodChannel.Result printingResult() {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("  reply: " + show(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("  reply: error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                System.out.println("  reply: not implemented");
            }
        };
    }

    /** Runs what is posted to the main thread, then prints new native-to-Dart messages and toasts. */
    private void idle(DartExecutor dart) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (; printed < dart.toDart.size(); printed++) {
            DartExecutor.Message m = dart.toDart.get(printed);
            System.out.println("  to Dart: " + m.channel + " " + m.method + " " + show(m.arguments));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("  toast: " + toast);
        lastToast = toast;
    }

    private static int printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return 0;
        int count = 0;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
            count++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
        return count;
    }

    private static void save(View view, String name, int width, int height) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private static Object fromJson(Object json) throws Exception {
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(fromJson(((JSONArray) json).get(i)));
            return list;
        }
        return json;
    }

    private static String show(Object value) {
        if (value instanceof String) return JSONObject.quote((String) value);
        Object json = JSONObject.wrap(value);
        return json == null ? String.valueOf(value) : json.toString();
    }
}
