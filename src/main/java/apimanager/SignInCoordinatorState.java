package apimanager;

import java.util.Set;

import app.auth.AccountAccessor;
import apiclient.ClientConnection;
import playservices.ConnectionStatus;

/** One client's connection: connected, and once signed in the account accessor and scopes for its service. */
public class SignInCoordinatorState {
    public ApiManager manager;
    public Object apiKey;
    public boolean connected;
    public ClientConnection client;
    public AccountAccessor accessor;
    public Set scopes;

    public void fail(ConnectionStatus status) {
        ClientEntry entry = manager.clients.get(apiKey);
        if (entry != null) {
            entry.onConnectionFailed(status, null);
        }
    }
}
