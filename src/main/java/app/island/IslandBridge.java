package app.island;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

/** One vendor island (Xiaomi focus island or vivo island) showing the countdown or stopwatch. */
public interface IslandBridge {

    void setupMethodChannel(MethodChannel channel);

    boolean showIsland(Context context, String title, String text, long seconds);

    void updateCountdown(long seconds, String title, String text);

    void cancelCountdown();

    boolean showStopwatch(Context context, String title, String text, int elapsedSeconds, long startMillis);

    void updateStopwatch(int elapsedSeconds, String title, String text);
}
