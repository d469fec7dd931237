package signin;

import app.auth.AccountResolution;
import playservices.ConnectionStatus;

/** The sign-in's status and the account resolved with it. */
public final class SignInResultHolder {
    public ConnectionStatus result;
    public AccountResolution response;
}
