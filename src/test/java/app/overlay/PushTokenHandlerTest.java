/*
 * Tests how getPushToken picks a push route from the manufacturer, and when and with what it
 * answers. Before each test, the push supports' static caches and flags are reset through
 * reflection and a MainActivity is built. startOn then sets the manufacturer and reruns
 * Application.onCreate so that route's start-up registration runs. getPushToken invokes the
 * handler through the DartExecutor without running the looper. Each test therefore decides when
 * posted work and timed waits run, by idling or advancing the main looper, and reads Reply's count
 * and value. Receivers and the HMS service are driven by hand with the intents their SDKs would
 * deliver.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessageService;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;
import com.obrelio.fitness.push.HuaweiHmsPushMessageReceiver;
import com.obrelio.fitness.push.HuaweiHmsPushSupport;
import com.obrelio.fitness.push.MiPushMessageReceiver;
import com.obrelio.fitness.push.OppoPushSupport;
import com.obrelio.fitness.push.VivoPushMessageReceiver;
import com.obrelio.fitness.push.VivoPushSupport;
import com.obrelio.fitness.push.XiaomiPushSupport;
import com.vivo.push.PushClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTokenHandlerTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void clearPushState() {
        app = RuntimeEnvironment.getApplication();
        // As on a device, the main process carries the package name (Robolectric leaves it null).
        app.getApplicationInfo().processName = app.getPackageName();
        // The push supports keep their state in statics, which outlive one test's application.
        for (Class<?> c : Arrays.asList(VivoPushSupport.class, XiaomiPushSupport.class, OppoPushSupport.class)) {
            // The fields are named by string, so renaming cachedRegId or initialized in any of the
            // three support classes fails only when the test runs.
            ReflectionHelpers.setStaticField(c, "cachedRegId", null);
            ReflectionHelpers.setStaticField(c, "initialized", false);
        }
        ReflectionHelpers.setStaticField(HuaweiHmsPushSupport.class, "cachedToken", null);
        ReflectionHelpers.setStaticField(HuaweiHmsPushSupport.class, "initialized", false);
        // registerResponded exists only on OppoPushSupport. Clearing HeytapPushManager's
        // registerId keeps an id from an earlier test from being answered.
        ReflectionHelpers.setStaticField(OppoPushSupport.class, "registerResponded", false);
        ReflectionHelpers.setStaticField(HeytapPushManager.class, "registerId", null);
        // Built before each test's start-up, so building it runs none of the start-up's posted work.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreService() {
        // The service-available flag is static, so a test that switched it off would otherwise
        // leave it off for the following tests.
        PushClient.setServiceAvailable(true);
    }

    /** Starts the process on a device of this maker (the application's start-up runs again). */
    private void startOn(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        // onCreate runs again on the same application. Because the initialized flags were reset,
        // the start-up init for the new maker's route runs.
        app.onCreate();
    }

    /** Delivers getPushToken as Dart would, without running the main looper. */
    private Reply getPushToken() {
        // Reply collects the answer; count goes up with each reply, so 0 means nothing has
        // answered yet.
        Reply reply = new Reply();
        // invokeFromDart returns true only when a handler for the channel took the call, so a
        // missing registration fails here.
        assertTrue(activity.getFlutterEngine().getDartExecutor()
                .invokeFromDart("com.obrelio/native_channel", "getPushToken", null, reply));
        return reply;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUpOnXiaomiRegistersAndGetPushTokenAnswersTheRegId() {
        startOn("Xiaomi");
        // Idling lets the start-up registration finish, so the SDK holds a reg id to compare
        // against.
        idle();
        String regId = MiPushClient.getRegId(app);
        assertNotNull(regId);
        // Only the Xiaomi init ran: no HMS token service start, no OPPO registration.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(HeytapPushManager.getRegisterID());

        Reply reply = getPushToken();
        // The Xiaomi route answers on the caller's thread.
        assertEquals(1, reply.count);
        assertEquals(regId, reply.value);
    }

    @Test
    public void eachOtherVendorRouteAnswersItsOwnRegId() throws Exception {
        startOn("vivo");
        Reply vivo = getPushToken();
        idle();
        assertEquals(1, vivo.count);
        // The expected id is the reg_id that the vivo push client stored in its vivo_push_service
        // preferences.
        assertEquals(app.getSharedPreferences("vivo_push_service", 0).getString("reg_id", null), vivo.value);

        startOn("HONOR");
        Reply hms = getPushToken();
        // The HMS route answers off the main thread, so the loop sleeps 10 ms and idles up to 500
        // times (about 5 s) until count leaves 0.
        for (int i = 0; i < 500 && hms.count == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(HmsInstanceId.token(app), hms.value);

        startOn("OnePlus");
        Reply oppo = getPushToken();
        // The register answer arrives after the first cache check; the next check is 500 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the 500 ms idle, the route has answered once, with the id that HeytapPushManager
        // now reports.
        assertEquals(1, oppo.count);
        assertNotNull(oppo.value);
        assertEquals(HeytapPushManager.getRegisterID(), oppo.value);
    }

    @Test
    public void noRouteAnswersNullAtOnce() {
        // A maker with no route gets an immediate null reply, counted without any idling.
        startOn("Google");
        Reply reply = getPushToken();
        assertEquals(1, reply.count);
        assertNull(reply.value);
    }

    @Test
    public void silentVivoServiceAnswersNullAfterTheTenSecondWait() {
        PushClient.setServiceAvailable(false);
        startOn("vivo");
        Reply reply = getPushToken();
        // 9500 ms of looper time leaves count at 0. One more second (10500 ms in total) passes the
        // ten-second limit, and the wait answers null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertEquals(0, reply.count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, reply.count);
        assertNull(reply.value);
    }

    @Test
    public void regIdTheVivoReceiverGetsDuringTheWaitIsAnswered() {
        PushClient.setServiceAvailable(false);
        startOn("vivo");
        Reply reply = getPushToken();
        // Three seconds into the wait, the receiver delivers a reg id. A further 600 ms of looper
        // time is enough for the waiting route to answer with it, well before the ten-second
        // limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        new VivoPushMessageReceiver().onReceive(app, new Intent(OpenClientPushMessageReceiver.ACTION)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, OpenClientPushMessageReceiver.TYPE_REG_ID)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_CONTENT, "vivo-late"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, reply.count);
        assertEquals("vivo-late", reply.value);
    }

    /**
     * Builds the intent the MiPush receiver reads: a command, a result code and an argument list
     * whose only entry is the reg id.
     */
    private static Intent miRegisterResult(String command, long code, String regId) {
        return new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, command)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, code)
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, new ArrayList<>(Arrays.asList(regId)));
    }

    @Test
    public void miPushReceiverCachesOnlyASuccessfulRegisterResult() {
        // Start-up registration has not answered yet (main looper not run), so the SDK has no reg id
        // and the route answers from the receiver's cache.
        startOn("Xiaomi");
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        // A register result with a non-zero code and a set-alias result with code 0 must both be
        // ignored, so the cache stays empty and the reply is null.
        receiver.onReceive(app, miRegisterResult("register", 70000001L, "mi-failed"));
        receiver.onReceive(app, miRegisterResult("set-alias", 0L, "mi-alias"));
        assertNull(getPushToken().value);

        // A register result with code 0 is cached, and the next getPushToken answers it.
        receiver.onReceive(app, miRegisterResult("register", 0L, "mi-ok"));
        assertEquals("mi-ok", getPushToken().value);
    }

    @Test
    public void hmsServiceTokenIsCachedAndAnsweredBeforeAskingTheSdk() {
        startOn("HUAWEI");
        // Start-up turned auto init on: the push service starts the app's HMS service with a token.
        Intent fromService = shadowOf(app).getNextStartedService();
        // The recorded start carries HmsMessageService.ACTION. A copy with a token extra added is
        // started on the app's HuaweiHmsPushMessageReceiver, as the push service would start it.
        assertEquals(HmsMessageService.ACTION, fromService.getAction());
        Robolectric.buildService(HuaweiHmsPushMessageReceiver.class, new Intent(fromService)
                .putExtra(HmsMessageService.EXTRA_TOKEN, "hms-renewed")).create().startCommand(0, 1);

        Reply reply = getPushToken();
        idle();
        assertEquals(1, reply.count);
        // The answer is the token the service cached, not one fetched from HmsInstanceId.
        assertEquals("hms-renewed", reply.value);
    }
}
