package googleauth;

import android.os.Bundle;

import androidx.credentials.GetCustomCredentialOption;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/**
 * Asks the credential provider for a Google ID token credential. The tree names no server client
 * id, so the served GetGoogleIdOption (which requires one) is not built here; the option carries
 * the same credential type.
 */
public class GoogleIdOption extends GetCustomCredentialOption {
    public GoogleIdOption() {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, new Bundle(), new Bundle(), false);
    }
}
