/*
 * Static logging facade for SDK events, labelled by the EventType and Outcome enums. logTrackers
 * flattens a list of tracker URLs into a string map and passes it to the map form of logEvent as a
 * SUCCESS. submitTrackers hands the same kind of list to a task run on the executor from
 * ThreadPoolManager.
 */
package com.sigmob.sdk.nova.logs;

import com.sigmob.sdk.base.utils.CollectionUtil;
import com.sigmob.sdk.manager.ThreadPoolManager;

import io.flutter.plugin.platform.d;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NovaLogger {

    private static final String TAG = "a";

    /**
     * No instances; every member is static.
     */
    private NovaLogger() {
    }

    public static void logEvent(EventType eventType, Outcome outcome, String message) {
    }

    public static void logList(List datas) {
        scanList(datas);
    }

    public static void logEvent(EventType eventType, Outcome outcome, Map<String, ?> properties) {
    }

    public static void submitTrackers(EventType eventType, List<String> trackers) {
        // Only the tracker list and the constant 3 go into the task; eventType is not passed on.
        ThreadPoolManager.getExecutor().execute(new d(trackers, 3));
    }

    /**
     * Keys are tag=Tracker plus tracker0, tracker1, … in list order, so [u1, u2] gives {tag:
     * Tracker, tracker0: u1, tracker1: u2}; a list CollectionUtil reports as empty leaves only the
     * tag entry.
     */
    public static void logTrackers(NovaLogger.EventType eventType, List<String> trackers) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("tag", "Tracker");
        if (CollectionUtil.isNotEmpty(trackers)) {
            for (int i = 0; i < trackers.size(); i++) {
                eventMap.put("tracker" + i, trackers.get(i));
            }
        }
        logEvent(eventType, Outcome.SUCCESS, eventMap);
    }


    private static void logString(String string) {
    }


    /**
     * The cast is unchecked, so a non-String element throws ClassCastException when the loop
     * reaches it; that exception is caught and printed, and null or empty lists are skipped.
     */
    private static void scanList(List list) {
        if (list != null && !list.isEmpty()) {
            try {
                for (String value : (List<String>) list) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public enum Outcome {
        SUCCESS,
        FAILURE
    }

    public enum EventType {
        SDK_CRASH,
        SDK_INIT,
        SDK_PRIVACY_INIT,
        NANO_HTTP_SERVER,
        REQUEST_AD,
        REQUEST_AD_INFO,
        LOAD_QUICK_REWARD,
        SHOW_QUICK_REWARD,
        SHOW_QUICK_REWARD_SUCCESS,
        SHOW_QUICK_REWARD_TIMEOUT,
        CLICK_QUICK_REWARD,
        FINISH_QUICK_REWARD,
        QUICK_REWARD_READY,
        QUICK_REWARD_STATUS,
        QUICK_REWARD_WEB
    }

}
