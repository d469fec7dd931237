package apimanager;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import playservices.ConnectionStatus;

/** The API clients by key (a client id or an API key), and where their connection failures are reported. */
public class ApiManager {
    public final Map<Object, ClientEntry> clients = new ConcurrentHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void reportFailure(ConnectionStatus status, int clientId) {
        ClientEntry entry = clients.get(clientId);
        if (entry != null) {
            entry.onConnectionFailed(status, null);
        }
    }
}
