/*
 * Holds one ConnectStats, built with argument 4 when the class loads.
 */
package app.ads;

import app.receiver.ConnectStats;

public abstract class SharedConstants {
    public static final ConnectStats pool = new ConnectStats(4);
}
