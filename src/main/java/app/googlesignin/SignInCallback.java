/*
 * Turns the Credential Manager outcome into exactly one ResultPoster reply. Errors are sorted by
 * their type string into cancellation, missing account or generic failure. A successful response
 * is accepted only when it carries a Google ID token credential, and its token and display name
 * are then sent back.
 */
package app.googlesignin;

import android.util.Log;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import io.flutter.plugin.common.MethodChannel;

import googleauth.GoogleIdToken;

/**
 * Credential Manager 账号选择后的回调：成功时把 idToken 回传，
 * 取消走 canceled，其它异常走 error。
 */
public final class SignInCallback implements CredentialManagerCallback {
    public final ResultPoster poster;
    public final MethodChannel.Result result;

    public SignInCallback(ResultPoster poster, MethodChannel.Result result) {
        this.poster = poster;
        this.result = result;
    }

    @Override
    public void onError(Object error) {
        // The callback is untyped, so the error object is cast; anything other than a
        // GetCredentialException would throw here.
        GetCredentialException ex = (GetCredentialException) error;
        android.util.Log.w("DemoAppTag", "google getCredential failed: type=" + ex.getType() + " msg=" + ex.getMessage());
        String type = ex.getType();
        // Matching uses contains on the type string, so any type naming USER_CANCELED counts; a
        // cancel is reported with canceled set to true and no error text.
        if (type != null && type.contains("USER_CANCELED")) {
            poster.reply(result, false, true, null, null, null);
            return;
        }
        if (type != null && type.contains("NO_CREDENTIAL")) {
            poster.reply(result, false, false, null, null, "设备上没有可用的 Google 账号，请先在系统设置中登录");
            return;
        }
        String message = ex.getMessage();
        // With no usable message, the error text names the exception type instead.
        String error1 = (message == null || message.trim().isEmpty()) ? ("Google 登录失败(" + ex.getType() + ")") : message.trim();
        poster.reply(result, false, false, null, null, error1);
    }

    @Override
    public void onResult(Object object) {
        GetCredentialResponse response = (GetCredentialResponse) object;
        Credential credential = response.getCredential();
        try {
            // Any other credential class or type gets the unexpected-credential-type error below.
            if (credential instanceof CustomCredential
                    && "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
                GoogleIdToken token = GoogleIdToken.fromData(credential.getData());
                String idToken = token.idToken;
                // Only the token length is logged, and 0 when the token is null.
                Log.d("DemoAppTag", "google idToken obtained, len=" + (idToken == null ? 0 : idToken.length()));
                poster.reply(result, true, false, idToken, token.displayName, null);
                return;
            }
            poster.reply(result, false, false, null, null, "Google 登录返回凭证类型异常");
        } catch (Exception e) {
            Log.w("DemoAppTag", "google credential parse failed: " + e.getMessage());
            String emsg = e.getMessage();
            String error = (emsg == null || emsg.trim().isEmpty()) ? "Google 登录失败" : emsg.trim();
            poster.reply(result, false, false, null, null, error);
        }
    }
}
