package apiclient;

import java.util.Set;

import app.auth.AccountAccessor;

/** A connection of an API client to its Play services service. */
public interface ClientConnection {
    boolean requiresSignIn();

    void getRemoteService(AccountAccessor accessor, Set scopes);

    Set getScopes();

    void disconnect(String reason);

    void disconnect();
}
