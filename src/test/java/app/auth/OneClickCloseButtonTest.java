/*
 * Checks through the native channel that the one-click login page's close button finishes the
 * page, turns the host's system-bar styling back on and sends Dart an onOneClickLoginEvent with
 * code 700000. The test first initialises the login and asks for the page. It then builds the
 * LoginAuthActivity from the intent the host started and switches the bar styling off, so the
 * close handling must be what turns it on again.
 */
package app.auth;

import static com.obrelio.fitness.Reply.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class OneClickCloseButtonTest {
    @Test
    public void theCloseButtonOfTheLoginPageQuitsItAndTellsDartTheUserCancelled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Reply.call(main, "com.obrelio/native_channel", "initOneClickLogin", args("secretInfo", "secret"));
        Reply.call(main, "com.obrelio/native_channel", "showOneClickLoginPage", args("timeoutMs", 3000));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Skips whatever the host opened at start before the call.
        while (opened != null && !LoginAuthActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class, opened).setup().get();
        // Cleared after the page is built, so a true value at the end can only come from the close
        // handling.
        main.setApplySystemBarStyle(false);

        page.findViewById(R.id.oneclick_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertTrue(main.applySystemBarStyle);
        // Keeps the last login event, so events sent earlier by init or show don't change the
        // result.
        DartExecutor.Message last = null;
        for (DartExecutor.Message m : main.getFlutterEngine().getDartExecutor().toDart) {
            if ("onOneClickLoginEvent".equals(m.method)) last = m;
        }
        assertEquals("700000", ((Map<?, ?>) last.arguments).get("code"));
    }
}
