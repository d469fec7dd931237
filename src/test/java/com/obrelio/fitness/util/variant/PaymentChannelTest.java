/*
 * Sends the payment channel's calls to a freshly launched MainActivity as Dart would, using
 * Reply.call to pass a method name and an argument map and then read back the value and count. pay
 * answers with a failure map that repeats the method and orderId it was given and carries
 * NOT_IMPLEMENTED. restorePurchases answers null. isMethodAvailable turns true only for methods
 * whose app package the shadow package manager reports as installed.
 */
package com.obrelio.fitness.util.variant;

import static com.obrelio.fitness.Reply.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment channel's calls. */
@RunWith(RobolectricTestRunner.class)
public class PaymentChannelTest {
    private static final String PAYMENT = "com.obrelio/payment_channel";

    @Test
    public void payAnswersNotImplementedFailureAndRestoreAnswersNull() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(args("status", "failed", "method", "line", "orderId", "A17", "message", "NOT_IMPLEMENTED"),
                Reply.call(activity, PAYMENT, "pay", args("method", "line", "orderId", "A17")).value);
        // With no method argument, the reply names wechat as its method.
        assertEquals("wechat", ((java.util.Map<?, ?>) Reply.call(activity, PAYMENT, "pay", args("orderId", "A18")).value).get("method"));
        Reply restore = Reply.call(activity, PAYMENT, "restorePurchases", null);
        // restorePurchases must answer exactly once, with a null value.
        assertEquals(1, restore.count);
        assertNull(restore.value);
    }

    @Test
    public void isMethodAvailableFollowsTheInstalledApps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any package is installed, both wechat and line report false.
        assertEquals(false, Reply.call(activity, PAYMENT, "isMethodAvailable", args("method", "wechat")).value);
        assertEquals(false, Reply.call(activity, PAYMENT, "isMethodAvailable", args("method", "line")).value);

        // Installing these two packages in the shadow package manager is what turns wechat and
        // line to true; alipay still reports false afterwards.
        for (String pkg : new String[] {"com.tencent.mm", "jp.naver.line.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertEquals(true, Reply.call(activity, PAYMENT, "isMethodAvailable", args("method", "wechat")).value);
        assertEquals(true, Reply.call(activity, PAYMENT, "isMethodAvailable", args("method", "line")).value);
        assertEquals(false, Reply.call(activity, PAYMENT, "isMethodAvailable", args("method", "alipay")).value);
    }
}
