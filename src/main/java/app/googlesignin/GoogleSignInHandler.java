/*
 * Answers the Flutter method "signInWithGoogle" by asking the Android Credential Manager for a
 * Google ID token credential. The request starts asynchronously, and its outcome reaches
 * SignInCallback on the shared ResultPoster's executor. Every reply, success or failure, goes back
 * through ResultPoster.reply.
 */
package app.googlesignin;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.credentials.CredentialManager;
import androidx.credentials.GetCredentialRequest;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.overlay.MethodHandler;

import googleauth.GoogleIdOption;

/**
 * 触发 Credential Manager 账号选择，并把返回的 idToken / displayName 回传给 Flutter。
 */
public final class GoogleSignInHandler implements MethodHandler {

    @Override public String getName() { return "signInWithGoogle"; }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ResultPoster poster = ResultPoster.INSTANCE;
        // Without an activity there is nothing to show the account picker on, so a generic failure
        // is sent at once.
        if (activity == null) {
            poster.reply(result, false, false, null, null, "Google 登录失败");
            return;
        }
        try {
            CredentialManager credentialManager = CredentialManager.create(activity);
            GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(new GoogleIdOption()).build();
            credentialManager.getCredentialAsync(
                activity,
                request,
                new CancellationSignal(),
                poster.executor,
                new SignInCallback(poster, result));
        } catch (Exception e) {
            android.util.Log.w("DemoAppTag", "google sign-in failed: " + e.getMessage());
            String emsg = e.getMessage();
            // A null or blank exception message falls back to the generic failure text; otherwise
            // the trimmed message is sent.
            String error = (emsg == null || emsg.trim().isEmpty()) ? "Google 登录失败" : emsg.trim();
            poster.reply(result, false, false, null, null, error);
        }
    }
}
