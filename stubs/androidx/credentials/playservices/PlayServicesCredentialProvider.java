// Stand-in for the Google Play services credential provider (CredentialProviderPlayServicesImpl and
// the Google account picker behind it). The device holds one signed-in Google account; a request for
// a Google ID token returns that account's credential with an unsigned token. A failure (cancel, no
// credential, ...) happens only when a caller sets it with failNext. Registered through the
// androidx.credentials.CREDENTIAL_PROVIDER_KEY meta-data in the manifest.
package androidx.credentials.playservices;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class PlayServicesCredentialProvider implements CredentialProvider {
    /** The Google account signed in on the device. */
    public static String accountId = "user@example.com";
    public static String accountName = "Fitness User";
    private static GetCredentialException nextFailure;

    public PlayServicesCredentialProvider(Context context) {
    }

    /** Makes the next request fail with the given exception (e.g. the user cancelling the picker). */
    public static void failNext(GetCredentialException e) {
        nextFailure = e;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor, final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final GetCredentialException failure = takeFailure(request, cancellationSignal);
        if (failure != null) {
            executor.execute(() -> callback.onError(failure));
            return;
        }
        final GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
            .setId(accountId)
            .setIdToken(idToken(accountId, accountName))
            .setDisplayName(accountName)
            .build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    private static GetCredentialException takeFailure(GetCredentialRequest request, CancellationSignal signal) {
        GetCredentialException failure = nextFailure;
        nextFailure = null;
        if (failure != null) return failure;
        if (signal != null && signal.isCanceled()) return new GetCredentialCancellationException("canceled");
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) return null;
        }
        return new NoCredentialException("no credential of the requested types");
    }

    /** A JWT-shaped token for the account; its signature part is empty (nothing here can sign). */
    private static String idToken(String id, String name) {
        try {
            JSONObject payload = new JSONObject()
                .put("sub", id).put("email", id).put("name", name)
                .put("iat", System.currentTimeMillis() / 1000);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, final CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("not supported")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, final CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
