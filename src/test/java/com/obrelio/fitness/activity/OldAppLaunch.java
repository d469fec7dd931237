/*
 * Runs the older native app against a local FitnessServer: it points NetService at the server,
 * starts SplashActivity and then follows each activity that the current one starts. On each hop
 * the looper clock moves on by 300 ms, and when a login phone is given act() plays the user before
 * the next start is read. The last screen's ids and texts are printed and its decor view is drawn
 * to a PNG, and the server is stopped even if a step throws.
 */
package com.obrelio.fitness.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.net.NetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
 * With -Dlogin=PHONE it also agrees to the terms, backs out of the carrier's one-click page and
 * logs in with the code the server sends, up to the older main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldAppLaunch {

    @Test
    public void launch() throws Exception {
        FitnessServer server = new FitnessServer().start();
        // Set before the first activity is built, so requests the app makes from then on go to
        // this server.
        NetService.BASE_URL = server.baseUrl();
        System.out.println("backend: " + server.baseUrl());
        try {
            String phone = System.getProperty("login");
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most five hops, so a chain of screens can't run on forever; a screen that starts
            // nothing ends the walk early.
            for (int i = 0; i < 5; i++) {
                // idleFor moves the looper clock on, so tasks posted with delays of up to 300 ms
                // run here; idle() alone runs only the tasks already due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                if (phone != null) act(activity, phone, server);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) break;
                System.out.println("start: " + next.getComponent().getClassName());
                // The started class is built with the intent it was started with, so extras from
                // the previous screen reach it.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                activity = controller.setup().get();
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            View root = activity.getWindow().getDecorView();
            // setup() has already laid out the decor view at the configured screen, 411 by 891 dp
            // at xxhdpi (3x), which is 1233 by 2673 pixels.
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

    /** What the user does on the consent and login screens. */
    private static void act(Activity activity, String phone, FitnessServer server) throws Exception {
        // Agreeing is the only step on the consent screen; launch()'s loop picks up whatever
        // screen it starts next.
        if (activity instanceof ArgumentActivity) {
            activity.findViewById(R.id.agree).performClick();
        } else if (activity instanceof LoginAndRegisterActivity) {
            // the screen opened the carrier's one-click page on start: back out of it, as a user who logs in by SMS
            Intent oneClick = shadowOf(activity).getNextStartedActivity();
            if (oneClick != null) {
                System.out.println("back out of: " + oneClick.getComponent().getClassName());
                Robolectric.buildActivity(Class.forName(oneClick.getComponent().getClassName()).asSubclass(Activity.class), oneClick)
                        .setup().get().onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ((EditText) activity.findViewById(R.id.input_phone_num)).setText(phone);
            activity.findViewById(R.id.get_vr_code).performClick();
            TextView getCode = activity.findViewById(R.id.get_vr_code);
            // Waits up to 200 rounds of 20 ms, idling the looper each round, for the code button's
            // text to end with the suffix OldAppTests also waits for before it reads the server's
            // code.
            for (int i = 0; i < 200 && !getCode.getText().toString().endsWith("秒后重试"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ((EditText) activity.findViewById(R.id.input_vr_code)).setText(server.smsCodeFor(phone));
            activity.findViewById(R.id.argument_check_icon).performClick();
            activity.findViewById(R.id.login).performClick();
            // Login is done when the screen finishes itself, and the next hop then reads what it
            // started.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that isn't visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // ids made at run time (View.generateViewId) name no resource
        String id = view.getId() > 0xFFFFFF ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with a resource id or with text are printed, but every visible child is still
        // walked, one indent deeper per level.
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
