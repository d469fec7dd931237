package googleauth;

import android.os.Bundle;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/**
 * The Google ID token read from a credential's data, through the served GoogleIdTokenCredential.
 */
public final class GoogleIdToken {
    public final String idToken;
    public final String displayName;

    private GoogleIdToken(String idToken, String displayName) {
        this.idToken = idToken;
        this.displayName = displayName;
    }

    public static GoogleIdToken fromData(Bundle data) {
        GoogleIdTokenCredential credential = GoogleIdTokenCredential.createFrom(data);
        return new GoogleIdToken(credential.getIdToken(), credential.getDisplayName());
    }
}
