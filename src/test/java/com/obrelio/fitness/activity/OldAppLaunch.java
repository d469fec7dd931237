package com.obrelio.fitness.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.net.NetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.FitnessServer;

/**
 * Starts the older native app as a program: the backend replacement on 127.0.0.1, then
 * SplashActivity, following the screens it opens; prints the last screen and saves a screenshot
 * to target/screenshots/oldapp.png. Run: mvn -q test -Dtest=OldAppLaunch
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldAppLaunch {

    @Test
    public void launch() throws Exception {
        FitnessServer server = new FitnessServer().start();
        NetService.BASE_URL = server.baseUrl();
        System.out.println("backend: " + server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) break;
                System.out.println("start: " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/oldapp.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
