/*
 * Drives the ad method channel of MainActivity's engine the way Dart would, through
 * invokeFromDart, and checks two things: the replies that come back at once, and the messages the
 * native side posts to Dart, read from the executor's toDart log. Each test builds a fresh
 * activity in startApp. clearFailures then resets the per-slot load failures and unanswered flags
 * that some tests set on ATSDK, so one test's settings don't reach the next. Timed behaviour such
 * as load timeouts, banner layout, refresh limits and splash countdowns is moved forward by idling
 * or fast-forwarding the main looper. Platform views are created with showPlatformView and checked
 * by walking their view tree for text.
 */
package app.ads.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.NativeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.obrelio.fitness.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TakuAdsTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        // Cleared before the activity is built, so this static flag starts every test false
        // whatever an earlier test in the same process left in it.
        common.PushLog.splashShown = false;
        // setup() creates, starts and resumes a new MainActivity; the helpers below reach its
        // engine through the static MainActivity.flutterEngine.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void clearFailures() {
        // Passing null and false undoes what the failure and timeout tests set for reward1 and
        // banner1.
        ATSDK.setLoadFailure("reward1", null);
        ATSDK.setLoadUnanswered("reward1", false);
        ATSDK.setLoadFailure("banner1", null);
    }

    private DartExecutor dart() {
        return MainActivity.flutterEngine.getDartExecutor();
    }

    /**
     * Returns whatever the Result received before invokeFromDart returned, so an answer given
     * later stays as the "no reply" marker. Errors come back as "error <code>" and unknown methods
     * as "notImplemented", so tests compare plain values.
     */
    private Object call(String method, Object args) {
        // A one-element array so the anonymous Result can write the answer back to this method.
        final Object[] reply = {"no reply"};
        boolean handled = dart().invokeFromDart("com.obrelio/taku", method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error " + code;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        // Fails the test when no handler is registered for the channel.
        assertTrue(handled);
        return reply[0];
    }

    /**
     * Pairs alternating keys and values, so args("slotId", "reward1", "placement", "daily") gives
     * {slotId=reward1, placement=daily}. A repeated key keeps the later value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock; idleFor also
     * advances the clock, which fires delayed work such as the load timeouts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The arguments of the messages sent to Dart on the channel with the method, in order. */
    private List<Map<String, Object>> sent(String channel, String method) {
        // Scans every message recorded in toDart, so a later call also sees earlier messages; the
        // cast assumes each matching message carries a map.
        List<Map<String, Object>> out = new ArrayList<>();
        for (DartExecutor.Message m : dart().toDart) {
            if (m.channel.equals(channel) && m.method.equals(method)) out.add((Map<String, Object>) m.arguments);
        }
        return out;
    }

    /**
     * Turns each onAdEvent into "placement:event", so {placement=daily, event=rewarded} becomes
     * "daily:rewarded" and a whole sequence is compared as one list.
     */
    private List<String> adEvents() {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : sent("com.obrelio/taku", "onAdEvent")) out.add(m.get("placement") + ":" + m.get("event"));
        return out;
    }

    @Test
    public void initializeAnswersTrueOnceTheSdkIsReady() {
        // initialize answers true at once and sets the static sdkInitialized flag; an unknown
        // method on the same channel reaches notImplemented rather than error.
        assertEquals(true, call("initialize", args("debug", false)));
        assertTrue(TakuChannel.sdkInitialized);
        assertEquals("notImplemented", call("noSuchMethod", null));
    }

    @Test
    public void loadRewardedThenShowRewardedSendsTheRewardEventsInOrder() {
        // loadRewarded answers false at once and showRewarded answers null; the ad events are only
        // sent once the looper runs.
        assertEquals(false, call("loadRewarded", args("slotId", "reward1")));
        assertNull(call("showRewarded", args("slotId", "reward1", "placement", "daily", "userId", "u1")));
        idle();
        assertEquals(List.of("daily:rewarded", "daily:closed"), adEvents());
        Map<String, Object> rewarded = sent("com.obrelio/taku", "onAdEvent").get(0);
        // The rewarded event also carries a transaction id.
        assertNotNull(rewarded.get("transId"));
        // The load timeout and the show watchdog find the request finished and send nothing more.
        idleFor(16000);
        // Still two events after 16000 ms, past the 15-second load timeout.
        assertEquals(2, adEvents().size());
    }

    @Test
    public void aRewardedLoadFailureSetByTheTestSendsShowFailedThenClosed() {
        // Makes the next load of reward1 fail with code 4001 and "no fill"; clearFailures undoes
        // it after the test.
        ATSDK.setLoadFailure("reward1", new AdError("4001", "no fill"));
        call("showRewarded", args("slotId", "reward1", "placement", "bonus"));
        idle();
        // Dart still gets closed after showFailed even though no ad was shown.
        assertEquals(List.of("bonus:showFailed", "bonus:closed"), adEvents());
        List<Map<String, Object>> reports = sent("com.obrelio/taku", "onAdReport");
        // The latest report is the load failure, and it passes on the error code from the load.
        assertEquals("loadFail", reports.get(reports.size() - 1).get("event"));
        assertEquals("4001", reports.get(reports.size() - 1).get("errorCode"));
    }

    @Test
    public void aRewardedLoadWithoutAnswerTimesOutAfterFifteenSeconds() {
        // The reward1 load then gets neither success nor failure, so only the timeout can end it.
        ATSDK.setLoadUnanswered("reward1", true);
        call("showRewarded", args("slotId", "reward1", "placement", "bonus"));
        // At 14000 ms nothing has been sent. The next 1000 ms reaches 15000 ms and fires the
        // timeout, which sends showFailed then closed and clears rewardLoadPending.
        idleFor(14000);
        assertTrue(adEvents().isEmpty());
        idleFor(1000);
        assertEquals(List.of("bonus:showFailed", "bonus:closed"), adEvents());
        assertFalse(TakuChannel.rewardLoadPending);
    }

    @Test
    public void showRewardedWithoutASlotEndsAtOnce() {
        // Without a slotId the show fails at once: the events are already there with no idle().
        call("showRewarded", args("placement", "bonus"));
        assertEquals(List.of("bonus:showFailed", "bonus:closed"), adEvents());
    }

    @Test
    public void showInterstitialBeforeItIsLoadedLoadsThenShows() {
        // An empty slotId answers false. The show for inter1 then loads and shows, sending only
        // closed. After that the pending flag is clear and a load of inter1 answers true.
        assertEquals(false, call("loadInterstitial", args("slotId", "")));
        call("showInterstitial", args("slotId", "inter1", "placement", "workoutEnd"));
        idle();
        assertEquals(List.of("workoutEnd:closed"), adEvents());
        assertFalse(TakuChannel.interstitialLoadPending);
        assertEquals(true, call("loadInterstitial", args("slotId", "inter1")));
    }

    @Test
    public void checkInstalledAppsVisibleNeedsTwoProbePackages() {
        // False with neither probe package installed; the test then installs both and expects
        // true.
        assertEquals(false, call("checkInstalledAppsVisible", null));
        for (String pkg : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertEquals(true, call("checkInstalledAppsVisible", null));
    }

    @Test
    public void openAppPermissionSettingsOpensThisAppsDetailsPage() {
        // Answers true and starts the system app-details screen with a package: URI naming this
        // app.
        assertEquals(true, call("openAppPermissionSettings", null));
        android.content.Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getData().toString());
    }

    @Test
    public void aFeedViewShowsThePlaceholderAdAndReportsItsHeight() {
        // Creates the feed view from its view type and creation params, then idles so the ad can
        // render.
        activity.showPlatformView("com.obrelio.fitness/ad_feed_taku",
                args("slotId", "feed1", "widthDp", 320, "heightDp", 400, "radiusDp", 8), 1200);
        idle();
        // A single resize for view id 0 is sent on the ad_feed channel. Its height is neither the
        // 400 dp asked for nor 48 dp or less.
        List<Map<String, Object>> resize = sent("com.obrelio/ad_feed", "resize");
        assertEquals(1, resize.size());
        assertEquals(0, resize.get(0).get("id"));
        float heightDp = (Float) resize.get(0).get("heightDp");
        assertTrue(heightDp > 48 && heightDp < 400);
        assertTrue(hasText(activity.getWindow().getDecorView(), "Placeholder ad"));
        // The latest report is a show of kind feed.
        List<Map<String, Object>> reports = sent("com.obrelio/taku", "onAdReport");
        assertEquals("show", reports.get(reports.size() - 1).get("event"));
        assertEquals("feed", reports.get(reports.size() - 1).get("kind"));
    }

    @Test
    public void theFeedCloseButtonCollapsesTheSlot() {
        // The view is cast so the test can reach its container.
        FeedAdView view = (FeedAdView) activity.showPlatformView("com.obrelio.fitness/ad_feed_taku",
                args("slotId", "feed1", "widthDp", 320, "heightDp", 400), 1200);
        idle();
        // Finds the × close button by its text; performClick returns true only if a click listener
        // ran.
        assertTrue(findText(view.container, "\u00D7").performClick());
        idle();
        List<Map<String, Object>> resize = sent("com.obrelio/ad_feed", "resize");
        // The last resize is 0 dp and the container has no children left.
        assertEquals(0f, (Float) resize.get(resize.size() - 1).get("heightDp"), 0f);
        assertEquals(0, view.container.getChildCount());
    }

    @Test
    public void aBannerViewShowsThePlaceholderBannerAndReportsItsHeight() {
        activity.showPlatformView("com.obrelio.fitness/ad_banner_taku",
                args("slotId", "banner1", "widthDp", 320, "heightDp", 50), 300);
        idle();
        // The placeholder banner and its final resize of about 50 dp (within 1 dp) are only
        // checked after a further 300 ms of looper time.
        idleFor(300);
        assertTrue(hasText(activity.getWindow().getDecorView(), "Placeholder banner"));
        List<Map<String, Object>> resize = sent("com.obrelio/ad_feed", "resize");
        assertEquals(50f, (Float) resize.get(resize.size() - 1).get("heightDp"), 1f);
    }

    @Test
    public void aBannerLoadFailureSetByTheTestCollapsesTheSlot() {
        // With a banner1 load failure, the only resize sent is 0 dp, which collapses the slot.
        ATSDK.setLoadFailure("banner1", new AdError("4001", "no fill"));
        activity.showPlatformView("com.obrelio.fitness/ad_banner_taku",
                args("slotId", "banner1", "widthDp", 320, "heightDp", 50), 300);
        idle();
        List<Map<String, Object>> resize = sent("com.obrelio/ad_feed", "resize");
        assertEquals(1, resize.size());
        assertEquals(0f, (Float) resize.get(0).get("heightDp"), 0f);
    }

    @Test
    public void aSelfBannerRendersAndRefreshesAtMostEveryTenSeconds() {
        SelfBannerView view = (SelfBannerView) activity.showPlatformView("com.obrelio.fitness/ad_self_banner_taku",
                args("slotId", "self1", "widthDp", 320, "heightDp", 64), 200);
        idle();
        // The height goes to the channel the Dart side listens on.
        List<Map<String, Object>> resize = sent("com.obrelio/ad_feed", "resize");
        assertEquals(64f, (Float) resize.get(0).get("heightDp"), 0.5f);
        // Keeps the first ad to compare by identity after the refreshes.
        NativeAd first = view.nativeAd;
        assertNotNull(first);

        // A refresh right after rendering answers true but keeps the same ad; only after
        // idleFor(10000) does a second refresh swap it, and pending is clear afterwards.
        assertEquals(true, call("selfBannerRefresh", args("slotId", "self1")));
        idle();
        assertSame(first, view.nativeAd);
        idleFor(10000);
        call("selfBannerRefresh", args("slotId", "self1"));
        idle();
        assertNotSame(first, view.nativeAd);
        assertFalse(view.pending);
    }

    @Test
    public void aPreloadedSelfBannerAdIsUsedByTheNextBannerOfTheSlot() {
        // Preloads an ad for self2 into the static AdViewFactory.preloadCache with no view shown
        // yet.
        assertEquals(true, call("selfBannerPreload", args("slotId", "self2", "widthDp", 320, "heightDp", 64)));
        idle();
        Object preloaded = AdViewFactory.preloadCache.get("self2");
        assertNotNull(preloaded);
        SelfBannerView view = (SelfBannerView) activity.showPlatformView("com.obrelio.fitness/ad_self_banner_taku",
                args("slotId", "self2", "widthDp", 320, "heightDp", 64), 200);
        idle();
        // The next self banner of the slot takes that same instance and removes it from the cache,
        // so a preloaded ad is used once.
        assertSame(preloaded, view.nativeAd);
        assertFalse(AdViewFactory.preloadCache.containsKey("self2"));
    }

    @Test
    public void setSplashConfigShowsTheSplashAdOnTheNextStart() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count before is kept to check that the splash adds exactly one view and later
        // removes it.
        int before = content.getChildCount();
        // setSplashConfig answers null; its effect is checked on a second MainActivity built
        // afterwards.
        assertNull(call("setSplashConfig", args("enabled", true, "slotId", "splash1")));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup nextContent = next.findViewById(android.R.id.content);
        idle();
        assertEquals(before + 1, nextContent.getChildCount());
        assertTrue(hasText(nextContent, "Placeholder splash ad"));
        // The ad ends after its countdown and the splash container goes with it.
        idleFor(ATSplashAd.COUNTDOWN_MS);
        // Back to the earlier count once ATSplashAd.COUNTDOWN_MS has passed.
        assertEquals(before, nextContent.getChildCount());
    }

    @Test
    public void aDisabledSplashShowsNothing() {
        // The same slot with enabled false: the next activity shows no splash text anywhere in its
        // window.
        call("setSplashConfig", args("enabled", false, "slotId", "splash1"));
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(hasText(next.getWindow().getDecorView(), "Placeholder splash ad"));
    }

    private static boolean hasText(View v, String text) {
        return findText(v, text) != null;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string, or null;
     * contentEquals also matches styled CharSequence text.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
