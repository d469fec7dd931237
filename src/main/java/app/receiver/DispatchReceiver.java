/*
 * Routes each broadcast to one of five handlers chosen by the type code fixed at construction, and
 * target is the object that handler casts to and acts on. Types 0 to 3 close a notification-click
 * activity, queue a connect statistics task and reschedule its trigger, run delayed keep-alive
 * initialization, or move the idle keep-alive state on. Any other type handles screen-off by
 * opening the rest lock page with countdown data read from the overlay plugin. Callers must pair
 * each type with a target of the class that branch expects.
 */
package app.receiver;

import app.ads.ConnectStatTask;
import app.ads.ConnectStatsHelper;
import app.ads.IdleKeepAliveManager;
import app.ads.IdleStateHolder;
import app.ads.KeepAliveManager;
import app.ads.KeepAliveRequest;
import app.ads.KeepAliveScheduler;
import app.ads.PowerStatsUtil;
import app.ads.SharedConstants;
import app.logging.Logger;
import app.overlay.RestLockOverlayPlugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obrelio.fitness.util.plugins.RestLockActivity;
import com.xiaomi.mipush.sdk.NotificationClickedActivity;

public final class DispatchReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive: 0 to 3 have their own handlers, and every other value falls
     * to the screen-off handler.
     */
    public final int type;
    /**
     * Cast in onReceive to the class that the type expects, so a mismatched target throws
     * ClassCastException on the first broadcast.
     */
    public final Object target;

    public DispatchReceiver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                Logger.logInfo("clicked activity finish by normal.");
                ((NotificationClickedActivity) this.target).finish();
                break;
            case 1:
                ConnectStatsHelper connectStatsHelper = (ConnectStatsHelper) this.target;
                // A null context or intent skips the statistics work without any log.
                if (intent != null && context != null) {
                    try {
                        // Work runs only for this action and while the helper's enabled flag is
                        // set; the task is queued first and reschedule is then given the context.
                        if ("com.xiaomi.push.PING_TIMER_TASK_trigger_cnt_stat".equals(intent.getAction()) && connectStatsHelper.enabled.get()) {
                            PowerStatsUtil.executeLight("ConnectStatMonitor", new ConnectStatTask(SharedConstants.pool, context, 1));
                            connectStatsHelper.reschedule(context);
                        }
                    } catch (Throwable th) {
                        // Any Throwable from the check, the queueing or reschedule is logged here
                        // and not rethrown.
                        Logger.logError("ConnectStatsHelper", "Failed to trigger connect stat alarm: " + th.getMessage());
                    }
                }
                break;
            case 2:
                Logger.logTagged("HwKaMgr", "HwKa delay init alarm triggered.");
                ((KeepAliveScheduler) this.target).initialize();
                break;
            case 3:
                // Other actions are ignored; context is not checked because this branch never uses
                // it.
                if (intent != null && "com.xiaomi.push.PING_TIMER_TASK_trigger_md_ka".equals(intent.getAction())) {
                    Logger.logTagged("HwKaMgr", "[IdleState] trigger task running.");
                    KeepAliveManager idleKeepAliveManager = (IdleKeepAliveManager) this.target;
                    // Only act while the idle keep-alive state is the current one
                    if (IdleKeepAliveManager.class.isInstance(IdleStateHolder.instance.currentState.get())) {
                        // Asks the manager to switch state with request code 1, tagged
                        // intervalTrigger as the reason.
                        idleKeepAliveManager.switchState(new KeepAliveRequest(1), "intervalTrigger");
                    }
                    break;
                }
                break;
            default:
                // Only screen-off broadcasts are handled; any other action reaches the final
                // break.
                if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    RestLockOverlayPlugin restLockOverlayPlugin = (RestLockOverlayPlugin) this.target;
                    Log.d("RestLockCountdown", "收到 SCREEN_OFF: armed=" + restLockOverlayPlugin.armed + ", countdownEndMs=" + restLockOverlayPlugin.endMs + ", nextName=" + restLockOverlayPlugin.nextName);
                    // A plugin that is no longer armed has its screen-off receiver unregistered,
                    // and no page is launched.
                    if (!restLockOverlayPlugin.armed) {
                        restLockOverlayPlugin.unregisterScreenOffReceiver();
                        break;
                    } else {
                        try {
                            Intent lockIntent = new Intent(restLockOverlayPlugin.context, RestLockActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                            // non-activity context.
                            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The extras pass the rest name, the next item's label, name and
                            // detail, and the countdown end and maximum in milliseconds, so the
                            // lock page gets the same deadline the plugin holds.
                            lockIntent.putExtra("restName", restLockOverlayPlugin.restName);
                            lockIntent.putExtra("nextLabel", restLockOverlayPlugin.nextLabel);
                            lockIntent.putExtra("nextName", restLockOverlayPlugin.nextName);
                            lockIntent.putExtra("nextDetail", restLockOverlayPlugin.nextDetail);
                            lockIntent.putExtra("countdownEndMs", restLockOverlayPlugin.endMs);
                            lockIntent.putExtra("countdownMaxMs", restLockOverlayPlugin.maxMs);
                            restLockOverlayPlugin.context.startActivity(lockIntent);
                            Log.d("RestLockCountdown", "熄屏启动锁屏训练页");
                            break;
                        } catch (Exception e) {
                            // A failed launch is only logged; armed is left unchanged, so a later
                            // screen-off tries again.
                            Log.e("RestLockCountdown", "熄屏启动锁屏训练页失败（可能被后台弹出权限拦截）", e);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
