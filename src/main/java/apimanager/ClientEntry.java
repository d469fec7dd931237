package apimanager;

import playservices.ConnectionStatus;

/** One registered API client of the manager. */
public interface ClientEntry {
    void onConnectionFailed(ConnectionStatus status, Object cause);
}
