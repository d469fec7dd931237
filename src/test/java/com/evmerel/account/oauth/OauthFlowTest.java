/*
 * Robolectric tests of the account SDK's authorize page and its command services, run with the
 * LocalNetwork class rule in place. Before each test, the SDK's singletons are reset and a plain
 * host activity is started. The authorize tests build an Oauth code request on the host, start
 * AuthorizeActivity from the intent it issues, and feed URLs to the page's WebViewClient. They
 * check which status codes reach the callback and whether the page finishes. The service tests
 * call the service connections directly with failing stub binders, and check that waiting commands
 * or the pending login are answered with an error status.
 */
package com.evmerel.account.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.testing.LocalNetwork;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.aidl.OauthServiceAIDL;
import com.evmerel.account.oauth.activity.AuthorizeActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The account SDK's WebView authorize page and its command service, as the sign-in job uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OauthFlowTest {
    /**
     * Every OauthResult delivered to the callback, in order of arrival.
     */
    private final List<OauthResult> results = new ArrayList<>();
    /**
     * Only onResult is recorded; the loading and incremental callbacks do nothing.
     */
    private final OauthCallback callback = new OauthCallback() {
        @Override public void onResult(OauthResult result) { results.add(result); }
        @Override public void onStartLoading() { }
        @Override public void onEndLoading() { }
        @Override public void onIncrementResult(OauthResult result, Bundle extra) { }
    };
    private Activity host;
    private ActivityController<AuthorizeActivity> pageController;

    /**
     * As a class rule, its proxy selector is installed once before the first test of this class
     * and restored after the last.
     */
    @ClassRule
    public static final LocalNetwork network = new LocalNetwork();

    @Before
    public void setUp() {
        // Resetting before each test keeps the SDK's singletons from holding the previous test's
        // application or its queued commands.
        LocalNetwork.resetSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Requests a code for two scopes with the given redirect and checks that the host started
     * AuthorizeActivity. It then builds and sets up the page from that intent, keeping
     * pageController so a test can drive the rest of the page's lifecycle.
     */
    private AuthorizeActivity openAuthorizePage(String redirectUri) {
        new Oauth.Builder(host).setAppID("app1").setRedirectUrl(redirectUri).build().requestCode(callback, "user_baseinfo phone_num");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), started.getComponent().getClassName());
        pageController = Robolectric.buildActivity(AuthorizeActivity.class, started).setup();
        return pageController.get();
    }

    /**
     * Hands the URL to the WebViewClient of the WebView that is the first child of webview_layout.
     * It then idles the main looper so any result posted there is delivered, and returns whether
     * the client overrode the load.
     */
    private static boolean load(AuthorizeActivity page, String url) {
        WebView web = (WebView) ((RelativeLayout) page.findViewById(R.id.webview_layout)).getChildAt(0);
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void redirectWithAnErrorAnswersStatus14WithTheServerError() {
        AuthorizeActivity page = openAuthorizePage("https://cb.example/back");
        // An error parameter on the redirect must give one result with status 14 and the error
        // value as its message, and finish the page.
        assertTrue(load(page, "https://cb.example/back?error=access_denied"));
        assertEquals(1, results.size());
        assertEquals(14, results.get(0).getStatusCode());
        assertEquals("access_denied", results.get(0).getStatusMsg());
        assertTrue(page.isFinishing());
    }

    @Test
    public void accessTokenInTheFragmentIsAccepted() {
        AuthorizeActivity page = openAuthorizePage("https://cb.example/back");
        // A token in the URL fragment rather than the query yields status 200, with the token and
        // the 3600 expiry read from it.
        assertTrue(load(page, "https://cb.example/back#access_token=tok1&expires_in=3600"));
        assertEquals(200, results.get(0).getStatusCode());
        assertEquals("tok1", results.get(0).getAccesstoken());
        assertEquals(3600, results.get(0).getExpireIn());
    }

    @Test
    public void bareRedirectCancelsWhateverTheCaseOfTheRedirectUri() {
        // The redirect is given with mixed-case Back and loaded with a trailing slash; status 12
        // and a finishing page show it still matches as a bare redirect.
        AuthorizeActivity page = openAuthorizePage("https://cb.example/Back");
        assertTrue(load(page, "https://cb.example/Back/"));
        assertEquals(12, results.get(0).getStatusCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bareRedirectAnswersOnlyOnceWhenThePageIsDestroyed() {
        AuthorizeActivity page = openAuthorizePage("https://cb.example/back");
        assertTrue(load(page, "https://cb.example/back/"));
        // Destroying the page after the bare redirect must not deliver a second result, so exactly
        // one status 12 remains.
        pageController.pause().stop().destroy();
        assertEquals(1, results.size());
        assertEquals(12, results.get(0).getStatusCode());
    }

    @Test
    public void telLinkWithoutADialerStaysOnThePage() {
        AuthorizeActivity page = openAuthorizePage("https://cb.example/back");
        // checkActivities(true) makes starting an activity that no app handles fail, which stands
        // in for a device without a dialer. The tel link must still be handled, with no result
        // sent and the page kept open.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(load(page, "tel:10086"));
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void pagesOffTheRedirectStayInTheWebView() {
        AuthorizeActivity page = openAuthorizePage("https://cb.example/back");
        // A URL away from the redirect is not overridden, even with a code parameter, so the
        // WebView loads it and no result is sent.
        assertFalse(load(page, "https://passport.example/login?code=elsewhere"));
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void lostCommandServiceAnswersEveryWaitingCommand() {
        final List<Integer> stats = new ArrayList<>();
        AccountLoginCallback answer = new AccountLoginCallback() {
            @Override
            public void onAccountLogin(int stat, boolean isLogin, String message) {
                stats.add(stat);
            }
        };
        // Two login commands wait in CommandManager's queue.
        CommandManager.getInstance().commands.add(new AccountLoginCommand(answer));
        CommandManager.getInstance().commands.add(new AccountLoginCommand(answer));
        // Losing the service must answer both commands, the first with status -2, and empty the
        // queue.
        CommandServiceManager.getInstance().mConnection.onServiceDisconnected(null);
        assertEquals(2, stats.size());
        assertEquals(-2, (int) stats.get(0));
        assertTrue(CommandManager.getInstance().commands.isEmpty());
    }

    @Test
    public void commandServiceThatRefusesTheCallbackAnswersEveryQueuedCommand() {
        final List<Integer> stats = new ArrayList<>();
        AccountLoginCallback answer = new AccountLoginCallback() {
            @Override
            public void onAccountLogin(int stat, boolean isLogin, String message) {
                stats.add(stat);
            }
        };
        // The manager is given the application context before its connection is driven.
        AppContextHolder.context = host.getApplicationContext();
        CommandServiceManager manager = CommandServiceManager.getInstance();
        manager.mPendingCommands.add(new AccountLoginCommand(answer));
        manager.mPendingCommands.add(new AccountLoginCommand(answer));
        // The stub binder throws on registerCommandCallBack. Both pending commands must still be
        // answered, the first with status -2, and the pending list emptied.
        manager.mConnection.onServiceConnected(null, new CommandServiceAIDL.Stub() {
            @Override
            public void registerCommandCallBack(String key, CommandCallBack callBack) throws RemoteException {
                throw new RemoteException("refused");
            }

            @Override
            public void doCommand(String packageName, Bundle command) {
            }
        });
        assertEquals(2, stats.size());
        assertEquals(-2, (int) stats.get(0));
        assertTrue(manager.mPendingCommands.isEmpty());
    }

    @Test
    public void accountAppOauthThatCannotStartAnswersError15() throws Exception {
        OauthLoginFlow flow = new OauthLoginFlow(new Oauth.Builder(host).setAppID("app1")
                .setRedirectUrl("https://cb.example/back").getOauthConfig());
        flow.callback = callback;
        flow.responseType = "code";
        // Routing NetworkExecutors to a single-thread executor lets the test wait for the flow's
        // submitted work. Shutdown followed by a wait of up to 10 s ensures the task that called
        // startOauth has finished.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        NetworkExecutors.executor = executor;
        try {
            flow.serviceConnection.onServiceConnected(null, new OauthServiceAIDL.Stub() {
                @Override
                public void remove(String index) {
                }

                @Override
                public void startOauth(Bundle params, IOauthCallBack callBack) throws RemoteException {
                    // startOauth fails with DeadObjectException, as a binder whose remote process
                    // has died would.
                    throw new DeadObjectException();
                }
            });
            executor.shutdown();
            assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        } finally {
            // Restores the shared executor field even when the wait fails.
            NetworkExecutors.executor = null;
        }
        // Idling the main looper delivers the result posted there: exactly one answer, with status
        // 15.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(15, results.get(0).getStatusCode());
    }
}
