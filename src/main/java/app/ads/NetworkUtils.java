package app.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Network state listeners of the push client. */
public final class NetworkUtils {
    public static final List items = new CopyOnWriteArrayList();

    private NetworkUtils() {
    }
}
