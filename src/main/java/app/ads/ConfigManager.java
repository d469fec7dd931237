package app.ads;

import android.content.Context;

/** Push client settings. */
public final class ConfigManager {
    private ConfigManager() {
    }

    /** Settings of the event store. */
    public static final class EventManager {
        private static EventManager instance;
        private final Config config = new Config();

        public static synchronized EventManager getInstance(Context context) {
            if (instance == null) {
                instance = new EventManager();
            }
            return instance;
        }

        public Config getConfig() {
            return config;
        }
    }

    /** The largest event file kept, in bytes. */
    public static final class Config {
        public long maxFileSize = 1024 * 1024;
    }
}
