package apimanager;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

import playservices.GoogleApiAvailabilityHelper;

/** Follows the host's lifecycle and resolves the connection failure it is given while started. */
public class ConnectionFailureHelper extends LifecycleCallback {
    public boolean started;
    public final AtomicReference<ConnectionEvent> failingConnection = new AtomicReference<>();
    public GoogleApiAvailabilityHelper availability = new GoogleApiAvailabilityHelper();
    public ApiManager apiManager;

    /** Created: takes the failure saved with the state. */
    public void b(Bundle saved) {
        if (saved != null && saved.getBoolean("resolving_error", false)) {
            failingConnection.set(new ConnectionEvent(new playservices.ConnectionStatus(saved.getInt("failed_status")),
                saved.getInt("failed_client_id", -1)));
        }
    }

    /** Resumed. */
    public void c() {
    }

    /** Started. */
    public void e() {
        started = true;
    }

    /** Stopped. */
    public void f() {
        started = false;
    }
}
