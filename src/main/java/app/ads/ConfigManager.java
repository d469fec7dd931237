package app.ads;

import android.content.Context;

/** Stats upload configuration. */
public final class ConfigManager {
    private ConfigManager() {}

    /** The event and perf limits; maxFileSize bounds a stats file (bytes). */
    public static final class Config {
        public long maxFileSize = 1024 * 1024;
    }

    public static final class EventManager {
        private static EventManager instance;
        private final Config config = new Config();

        public static synchronized EventManager getInstance(Context context) {
            if (instance == null) instance = new EventManager();
            return instance;
        }

        public Config getConfig() {
            return config;
        }
    }
}
