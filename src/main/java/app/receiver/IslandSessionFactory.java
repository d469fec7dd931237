package app.receiver;

/** Picks the island bridge of this device's vendor (written in full by the island work). */
public final class IslandSessionFactory {
    private IslandSessionFactory() {
    }
}
