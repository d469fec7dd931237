package app.auth;

import android.os.IBinder;

import playservices.ConnectionStatus;

/** Outcome of resolving the account after sign-in: its status and the account accessor's binder. */
public final class AccountResolution {
    public ConnectionStatus result;
    public IBinder binder;
}
