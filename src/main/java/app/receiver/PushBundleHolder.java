package app.receiver;

import android.os.Bundle;

/** The extras of a scene push. */
public final class PushBundleHolder {
    public final Bundle bundle;

    public PushBundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }
}
