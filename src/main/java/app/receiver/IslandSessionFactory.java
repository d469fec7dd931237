package app.receiver;

import android.content.Context;

import app.island.IslandBridge;
import app.pritenix.PriteNixImpl;

import com.obrelio.fitness.util.plugins.smart_island.vivo.VivoIslandImpl;

/** Picks the island bridge of this device's vendor, or null when the device has none. */
public final class IslandSessionFactory {

    private IslandSessionFactory() {
    }

    public static IslandBridge createBridge(Context context) {
        VivoIslandImpl vivo = new VivoIslandImpl();
        if (vivo.isSupported(context)) return vivo;
        PriteNixImpl xiaomi = new PriteNixImpl();
        if (xiaomi.isFocusIslandAllowed(context)) return xiaomi;
        return null;
    }

    /** The merge key of a perf point: its own key, or its name when it has none. */
    public static String keyOf(statsdata.ConfirmableEvent event) {
        return event.key != null ? event.key : String.valueOf(event.name);
    }
}
