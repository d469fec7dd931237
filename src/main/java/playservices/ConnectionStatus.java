package playservices;

import android.app.PendingIntent;

/** Result of connecting to Play services: a code (0 is success) and, when the user can fix it, a resolution. */
public final class ConnectionStatus {
    public final int code;
    public final PendingIntent resolution;

    public ConnectionStatus(int code) {
        this(code, null);
    }

    public ConnectionStatus(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return "ConnectionStatus{code=" + code + ", resolution=" + resolution + "}";
    }
}
