/*
 * Exercises the one-click login calls on the native channel (init, prepare, show, dismiss, and a
 * failing token request) through the replies and the onOneClickLoginEvent messages posted to Dart.
 * Each test clears the static OneClickAuth.instance before building the activity, so state such as
 * the requesting flag starts over. Robolectric only records started activities, so showPage builds
 * the LoginAuthActivity from the recorded intent and runs the looper for the page's posted work.
 */
package app.auth;

import static com.obrelio.fitness.Reply.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PrivacyDialogActivity;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The one-click phone login calls on the native channel and its events to Dart. */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginChannelTest {
    private MainActivity activity;

    @Before
    public void start() {
        OneClickAuth.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Reply call(String method, Object arguments) {
        return Reply.call(activity, "com.obrelio/native_channel", method, arguments);
    }

    /** Codes of the one-click events sent to Dart so far. */
    private List<Object> events() {
        List<Object> codes = new ArrayList<>();
        for (DartExecutor.Message m : MainActivity.flutterEngine.getDartExecutor().toDart) {
            if ("onOneClickLoginEvent".equals(m.method)) codes.add(((Map<?, ?>) m.arguments).get("code"));
        }
        return codes;
    }

    /**
     * Reads the arguments of the latest message of any method, so it relies on the login event
     * being the last thing sent.
     */
    private Map<?, ?> lastEvent() {
        List<DartExecutor.Message> sent = MainActivity.flutterEngine.getDartExecutor().toDart;
        return (Map<?, ?>) sent.get(sent.size() - 1).arguments;
    }

    private LoginAuthActivity showPage() {
        // The show answers once, and the next started activity must be the login page.
        assertEquals(1, call("showOneClickLoginPage", args("timeoutMs", 3000)).count);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAuthActivity.class.getName(), started.getComponent().getClassName());
        LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLoginPageDeliversTheNumbersTokenAsAnEvent() {
        // Init with a secret answers success with 600000, and prepare answers the same code.
        assertEquals(args("success", true, "code", "600000"), call("initOneClickLogin", args("secretInfo", "app-secret")).value);
        Map<?, ?> prepared = (Map<?, ?>) call("prepareOneClickLogin", args("timeoutMs", 3000)).value;
        assertEquals(true, prepared.get("success"));
        assertEquals("600000", prepared.get("code"));

        LoginAuthActivity page = showPage();
        // Opening the page sends a first event, 600001, before any login.
        assertEquals("600001", events().get(0));
        // The app's decor layout and its "other login" view are on the page.
        assertTrue(findText(page.getWindow().getDecorView(), "其他方式登录") != null);

        // Login with the privacy box unchecked: the alert opens and the app agrees to it.
        ((Button) findText(page.getWindow().getDecorView(), "本机号码一键登录")).performClick();
        // The click starts the privacy dialog activity instead of logging in. Building that
        // activity and letting one second pass lets it agree, after which the token is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent alert = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivacyDialogActivity.class.getName(), alert.getComponent().getClassName());
        Robolectric.buildActivity(PrivacyDialogActivity.class, alert).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The final event is 600000 with a non-empty token, the page is finishing and the request
        // is over.
        assertEquals("600000", lastEvent().get("code"));
        assertTrue(((String) lastEvent().get("token")).length() > 0);
        assertTrue(page.isFinishing());
        assertFalse(OneClickAuth.instance.requesting);
    }

    @Test
    public void dismissClosesThePageAndTheNextShowOpensAnother() {
        call("initOneClickLogin", args("secretInfo", "app-secret"));
        LoginAuthActivity page = showPage();
        // A second show while the page is up is ignored.
        call("showOneClickLoginPage", null);
        // The repeated show started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opening the page turned the bar styling off and dismiss turns it back on; the closing
        // showPage checks that a new page can open.
        assertFalse(activity.applySystemBarStyle);
        assertEquals(1, call("dismissOneClickLoginPage", null).count);
        assertTrue(page.isFinishing());
        assertTrue(activity.applySystemBarStyle);
        showPage();
    }

    @Test
    public void theCloseButtonCancelsAndTellsDart() {
        call("initOneClickLogin", args("secretInfo", "app-secret"));
        LoginAuthActivity page = showPage();
        // The close button is found by its resource id; it ends with 700000, finishes the page and
        // clears requesting.
        page.findViewById(com.obrelio.fitness.R.id.oneclick_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("700000", lastEvent().get("code"));
        assertTrue(page.isFinishing());
        assertFalse(OneClickAuth.instance.requesting);
    }

    @Test
    public void withoutSecretInfoNothingStarts() {
        // Without secretInfo, init fails with 600002 and prepare answers "SDK not initialized"
        // under both msg and message.
        assertEquals(args("success", false, "code", "600002"), call("initOneClickLogin", args()).value);
        assertEquals(args("success", false, "msg", "SDK not initialized", "message", "SDK not initialized"),
            call("prepareOneClickLogin", null).value);
    }

    @Test
    public void aFailedTokenRequestIsSentAndTheNextShowGoesThrough() {
        call("initOneClickLogin", args("secretInfo", "app-secret"));
        // failNext makes the next token request fail with this code and text, which reach Dart
        // unchanged under both msg and message. No page opens, and the following showPage still
        // succeeds.
        PhoneNumberAuthHelper.failNext("600011", "获取token失败");
        call("showOneClickLoginPage", null);
        assertEquals(args("code", "600011", "msg", "获取token失败", "message", "获取token失败"), lastEvent());
        assertNull(shadowOf(activity).getNextStartedActivity());
        showPage();
    }
}
