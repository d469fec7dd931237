package apimanager;

import playservices.ConnectionStatus;

/** A failed connection of one API client. */
public final class ConnectionEvent {
    public final ConnectionStatus result;
    public final int clientId;

    public ConnectionEvent(ConnectionStatus result, int clientId) {
        this.result = result;
        this.clientId = clientId;
    }
}
