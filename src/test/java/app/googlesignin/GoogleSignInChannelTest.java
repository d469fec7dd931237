/*
 * Calls signInWithGoogle on the native channel and checks the map it answers for a success, a
 * closed picker and other credential failures. The system credential service is turned off before
 * the activity starts, so requests go to the Play-services provider. Its failNext sets the
 * exception for the next request only.
 */
package app.googlesignin;

import static com.obrelio.fitness.Reply.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.playservices.PlayServicesCredentialProvider;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Map;

/** signInWithGoogle on the native channel, answered by the Play-services credential provider. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInChannelTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Robolectric's Android 15 has a system credential service that never answers; without it
        // Credential Manager uses the Play-services provider named in the manifest.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Map<?, ?> signIn() {
        // count of 1 means the call was answered exactly once.
        Reply reply = Reply.call(activity, "com.obrelio/native_channel", "signInWithGoogle", null);
        assertEquals(1, reply.count);
        return (Map<?, ?>) reply.value;
    }

    @Test
    public void signInAnswersTheAccountsIdTokenAndName() {
        Map<?, ?> answer = signIn();
        assertEquals(true, answer.get("success"));
        assertEquals(false, answer.get("canceled"));
        assertEquals("Fitness User", answer.get("displayName"));
        // The idToken has three dot-separated parts, as a JWT does; the -1 limit keeps empty
        // trailing parts, so an empty last part still counts.
        assertEquals(3, ((String) answer.get("idToken")).split("\\.", -1).length);
        assertFalse(answer.containsKey("error"));
    }

    @Test
    public void closingThePickerAnswersCanceledWithoutAnError() {
        PlayServicesCredentialProvider.failNext(new GetCredentialCancellationException("closed"));
        // A cancellation answers canceled true and leaves the error key out.
        assertEquals(args("success", false, "canceled", true), signIn());
    }

    @Test
    public void otherFailuresAnswerAnErrorText() {
        PlayServicesCredentialProvider.failNext(new NoCredentialException("none"));
        // A missing credential gets a fixed error text. Any other failure gets a text that starts
        // with a fixed prefix, checked below.
        assertEquals(args("success", false, "canceled", false, "error", "设备上没有可用的 Google 账号，请先在系统设置中登录"), signIn());

        PlayServicesCredentialProvider.failNext(new GetCredentialUnknownException(" "));
        Map<?, ?> answer = signIn();
        assertEquals(false, answer.get("canceled"));
        assertTrue(((String) answer.get("error")).startsWith("Google 登录失败("));
    }
}
