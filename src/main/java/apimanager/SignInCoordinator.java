package apimanager;

import java.util.Set;

import apiclient.ClientConnection;

/** Signs in for a client: the sign-in client and the scopes asked for. */
public class SignInCoordinator {
    public SignInCoordinatorState state;
    public ClientConnection client;
    public Set scopes;
}
