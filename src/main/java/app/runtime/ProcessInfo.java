package app.runtime;

import android.os.SystemClock;

import java.io.File;

/** Process-wide timing values and a file path built from this process's id. */
public abstract class ProcessInfo {
    /**
     * Fixed at class load from the current pid, so every instance in this process shares one path.
     */
    public static final File processFile = new File(StringDecoder.decode("L3Byb2Mv") +
            android.os.Process.myPid() + StringDecoder.decode("L3N0YXQ="));

    public static long lastEventTime;
    /**
     * Set on first use of this class, not at process start.
     */
    public static long startUptimeMillis = SystemClock.uptimeMillis();
}
