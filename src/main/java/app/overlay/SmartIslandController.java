/*
 * Keeps at most one island session in activeIsland and drives it in countdown or stopwatch mode.
 * Each start call cancels any current session, asks IslandSessionFactory for a new bridge, wires
 * it to the Flutter method channel and shows it. Any failure clears the field, so later update
 * calls do nothing. Cancel and end calls also handle Xiaomi and vivo notifications through their
 * helpers.
 */
package app.overlay;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.island.IslandBridge;
import app.pritenix.PriteNixImpl;
import app.receiver.IslandSessionFactory;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.util.plugins.smart_island.vivo.VivoIslandImpl;
import com.obrelio.fitness.util.variant.IslandOps;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public final class SmartIslandController implements IslandOps {

    // ========== 灵动岛（倒计时 + 计时） ==========

    public IslandBridge activeIsland;

    @Override
    public final boolean isSupported(Context context) {
        // Support means the factory can build a bridge for this context; the bridge built for this
        // check is not kept.
        return IslandSessionFactory.createBridge(context) != null;
    }

    @Override
    public final boolean startIslandCountdown(MainActivity activity,
                                        String title, String text, long countdownUntilMillis) {
        // The old session is cancelled before the field is replaced, so it never stays visible
        // with no reference left to it.
        if (activeIsland != null) {
            activeIsland.cancelCountdown();
            activeIsland = null;
        }

        activeIsland = IslandSessionFactory.createBridge(activity);
        if (activeIsland == null) {
            Log.d("SmartIslandNotification", "当前设备不支持灵动岛，将使用普通倒计时通知");
            return false;
        }

        // The engine is read from a static field on MainActivity. When it is unset, the new bridge
        // is dropped without being shown and the caller gets false.
        FlutterEngine engine = MainActivity.flutterEngine;
        if (engine == null) {
            Log.e("SmartIslandNotification", "无法获取 FlutterEngine");
            activeIsland = null;
            return false;
        }
        // Every start builds a fresh channel with the same name on the engine's messenger and
        // hands it to the new bridge.
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.obrelio/native_channel");
        activeIsland.setupMethodChannel(channel);

        boolean success = activeIsland.showIsland(activity, title, text, countdownUntilMillis);
        // A refused show also clears the field, so any updateCountdown call afterwards does
        // nothing.
        if (!success) {
            activeIsland = null;
        }
        return success;
    }

    @Override
    public final void updateCountdown(long remainingSeconds, String title, String text) {
        if (activeIsland != null) {
            activeIsland.updateCountdown(remainingSeconds, title, text);
            Log.d("SmartIslandNotification", "已更新灵动岛倒计时: 剩余 " + remainingSeconds + " 秒");
        }
    }

    /**
     * Follows the same sequence as startIslandCountdown without its logging, ending in
     * showStopwatch with the direction and start base passed through.
     */
    @Override
    public final boolean startIslandStopwatch(MainActivity activity,
                                        String title, String text,
                                        int direction, long startBase) {
        if (activeIsland != null) {
            activeIsland.cancelCountdown();
            activeIsland = null;
        }
        activeIsland = IslandSessionFactory.createBridge(activity);
        if (activeIsland == null) return false;

        FlutterEngine engine = MainActivity.flutterEngine;
        if (engine == null) { activeIsland = null; return false; }
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.obrelio/native_channel");
        activeIsland.setupMethodChannel(channel);

        boolean success = activeIsland.showStopwatch(activity, title, text, direction, startBase);
        if (!success) activeIsland = null;
        return success;
    }

    @Override
    public final void updateIslandStopwatch(int direction, String title, String text) {
        if (activeIsland != null) {
            activeIsland.updateStopwatch(direction, title, text);
        }
    }

    @Override
    public final void cancelCurrentIsland(Context context) {
        // The session is cancelled only when one is held, but the vendor notifications below are
        // cleared whenever a context is given, even if no session exists.
        if (activeIsland != null) {
            activeIsland.cancelCountdown();
            activeIsland = null;
            Log.d("SmartIslandNotification", "已取消灵动岛倒计时");
        }
        if (context != null) {
            // The comparison ignores case, so "xiaomi" and "XIAOMI" both match.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                PriteNixImpl.cancelNotification(context);
            }
            if (context != null && VivoIslandImpl.isVivoDevice()) {
                VivoIslandImpl.cancelIslandNotification(context);
            }
        }
    }

    @Override
    public final void onCountdownEnded(Context context) {
        // The session is dropped without calling cancelCountdown. On vivo an end notification with
        // the two localised strings is posted, while the Xiaomi notification is cancelled.
        activeIsland = null;
        if (context != null) {
            if (VivoIslandImpl.isVivoDevice()) {
                VivoIslandImpl.endIslandNotification(context,
                    context.getString(R.string.vivo_island_end_title),
                    context.getString(R.string.vivo_island_end_text));
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                PriteNixImpl.cancelNotification(context);
            }
        }
    }
}
