/*
 * Covers the signInWithVivo call on the native channel along two routes. With no account app
 * installed, the SDK opens its authorize web page; with the account app installed, it binds that
 * app's command and OAuth services instead. Each test resets the SDK, builds the host activity,
 * sends the call with a fixed redirect URI and checks the answer map through Reply's count and
 * value. The web route is driven by handing redirect URLs to the page's WebViewClient or by
 * backing out of the page. The app route installs a package record and registers stub binders for
 * both service intents, and the class rule keeps a LocalNetwork running for the whole class.
 */
package com.obrelio.fitness.util.plugins.vivologin;

import static com.obrelio.fitness.Reply.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.testing.LocalNetwork;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.aidl.OauthServiceAIDL;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.R;
import com.evmerel.account.oauth.activity.AuthorizeActivity;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** signInWithVivo on the native channel, through the account SDK's web page or the account app. */
@RunWith(RobolectricTestRunner.class)
public class VivoSignInChannelTest {
    private MainActivity activity;

    @ClassRule
    public static final LocalNetwork network = new LocalNetwork();

    @Before
    public void start() {
        // Resets the SDK before the activity is built, so each test starts from a fresh SDK.
        LocalNetwork.resetSdk();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Reply signIn(String appId) {
        // The redirect URIs handed to the page below start with this same value.
        return Reply.call(activity, "com.obrelio/native_channel", "signInWithVivo",
            args("appId", appId, "redirectUri", "https://cb.example/back"));
    }

    private AuthorizeActivity authorizePage() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Fails unless the call started the authorize page; building the page from that intent
        // hands it the call's parameters.
        assertEquals(AuthorizeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AuthorizeActivity.class, started).setup().get();
    }

    @Test
    public void theCodeOfTheRedirectIsTheAnswer() {
        Reply reply = signIn("app1");
        assertEquals(0, reply.count);
        AuthorizeActivity page = authorizePage();
        // The WebView is reached as the first child of the page's webview layout.
        WebView web = (WebView) ((RelativeLayout) page.findViewById(R.id.webview_layout)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("client_id=app1"));
        // Returning true shows the page consumed the redirect instead of loading it; the code
        // query parameter becomes the answer.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://cb.example/back?code=abc123"));
        // The answer is posted, so the main looper must be idled before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reply.count);
        assertEquals(args("success", true, "canceled", false, "code", "abc123"), reply.value);
    }

    @Test
    public void backingOutOfThePageAnswersCanceled() {
        Reply reply = signIn("app1");
        // System back on the page cancels, and the error text comes from the SDK.
        authorizePage().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reply.count);
        assertEquals(args("success", false, "canceled", true, "error", "Error: Oauth abort by user"), reply.value);

        // The header sits below the status-bar spacer, its title and back button on screen, and
        // its back button cancels as system back does.
        Reply again = signIn("app1");
        AuthorizeActivity page = authorizePage();
        WebView web = (WebView) ((RelativeLayout) page.findViewById(R.id.webview_layout)).getChildAt(0);
        // A title fed through the chrome client fills the header's title view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "授权登录");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.findViewById(R.id.middle_title);
        assertEquals("授权登录", title.getText().toString());
        // getGlobalVisibleRect returns true only when part of the view is visible on screen.
        assertTrue(title.getGlobalVisibleRect(new Rect()));
        View back = page.findViewById(R.id.left_button);
        assertTrue(back.getGlobalVisibleRect(new Rect()));
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, again.count);
        // The header's back button gives exactly the same canceled answer as system back.
        assertEquals(reply.value, again.value);
    }

    @Test
    public void withoutAnAppIdNothingOpens() {
        // A blank appId, here a single space, counts as missing: the call is answered at once with
        // an error and no page opens.
        Reply reply = signIn(" ");
        assertEquals(args("success", false, "canceled", false, "error", "未配置 vivo APPID"), reply.value);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSecondSignInAnswersTheFirstAsCanceled() {
        Reply first = signIn("app1");
        Reply second = signIn("app1");
        // A second sign-in makes the first answer as canceled without an error key, while the
        // second stays pending.
        assertEquals(args("success", false, "canceled", true), first.value);
        assertEquals(0, second.count);
    }

    @Test
    public void theAccountAppsStatus16AnswersCanceled() throws Exception {
        // Status 16 from the OAuth service becomes a canceled answer that carries the service's
        // message.
        installAccountApp(16);
        Reply reply = signIn("app1");
        // The account app's OAuth service answers on a binder thread.
        for (int i = 0; i < 500 && reply.count == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(args("success", false, "canceled", true, "error", "user canceled"), reply.value);
        // The app route never opens the web page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The account app at version 5300, signed in, whose OAuth service answers with this status. */
    private static void installAccountApp(final int status) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.evmerel.account";
        info.versionCode = 5300;
        // Installing the package record makes the app visible to package manager lookups.
        shadowOf(app.getPackageManager()).installPackage(info);
        // Stores the callback the SDK registers and answers each command with status 200 and
        // isLogin true, echoing the command's ID and type so the answer matches its request.
        CommandServiceAIDL.Stub commands = new CommandServiceAIDL.Stub() {
            private CommandCallBack callBack;

            @Override
            public void registerCommandCallBack(String key, CommandCallBack callBack) {
                this.callBack = callBack;
            }

            @Override
            public void doCommand(String packageName, Bundle command) throws RemoteException {
                Bundle answer = new Bundle();
                answer.putString("commandID", command.getString("commandID"));
                answer.putString("commandType", command.getString("commandType"));
                answer.putInt("stat", 200);
                answer.putBoolean("isLogin", true);
                callBack.onResult("com.evmerel.account", answer);
            }
        };
        OauthServiceAIDL.Stub oauth = new OauthServiceAIDL.Stub() {
            @Override
            public void remove(String index) {
            }

            @Override
            public void startOauth(Bundle params, IOauthCallBack callBack) throws RemoteException {
                // Answers at once with the configured status and a fixed message, wrapped under
                // the oauth_result key and sent with result code 4.
                OauthResult result = new OauthResult();
                result.setStatusCode(status);
                result.setStatusMsg("user canceled");
                Bundle data = new Bundle();
                data.putParcelable("oauth_result", result);
                callBack.onResult(4, data);
            }
        };
        // Binding either intent, matched by action and package, connects the SDK to the in-process
        // stub for that service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            new Intent("com.evmerel.account.commandService").setPackage("com.evmerel.account"),
            new ComponentName("com.evmerel.account", "CommandService"), commands);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            new Intent("com.evmerel.account.OauthService").setPackage("com.evmerel.account"),
            new ComponentName("com.evmerel.account", "OauthService"), oauth);
    }
}
