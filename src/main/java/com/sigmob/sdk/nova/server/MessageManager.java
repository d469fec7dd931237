/*
 * Keeps a local HTTP message server running and turns its requests into in-package broadcasts.
 * init picks a free port starting at 8011, creates the HttpMessageServer, and starts a
 * HandlerThread whose Handler runs the watchdog. A CHECK_WHAT message makes handleCheckMessage
 * restart the server if it is down, then queue the next check with a delay from getTimeout. Each
 * incoming request refreshes lastAliveTime and rebroadcasts its event_type with the request's
 * qsName as the Intent action. init must run before startServer or requestCheck do anything; stop
 * clears pending work and ends the thread.
 */
package com.sigmob.sdk.nova.server;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import androidx.camera.core.processing.h;

import com.sigmob.sdk.SdkContext;
import com.sigmob.sdk.base.common.BroadcastHelper;
import com.sigmob.sdk.base.utils.CollectionUtil;
import com.sigmob.sdk.base.utils.NetworkUtils2;
import com.sigmob.sdk.base.utils.UploadHandlerHolder;
import com.sigmob.sdk.nova.logs.NovaLogger;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息处理类
 */
public final class MessageManager {

    private static final String TAG = "MessageManager";

    public static final String ACTION_MSG = "com.cy.ads.http.msg";
    public static final String ACTION_PAGE_MSG = "com.cy.ads.http.page.msg";
    public static final String ACTION_INSTALL = "com.cy.ads.http.install";

    public static final String EXTRA_MSG = "msg";

    private static final long INTERVAL_SHORT = 1000;
    /**
     * Seconds; getTimeout multiplies by 1000, so 120 s between checks while requests keep
     * arriving.
     */
    private static final long INTERVAL_LONG = 120;
    /**
     * Also seconds: 300 s, used both as the idle threshold and as the longer delay.
     */
    private static final long INTERVAL_CHECK = 300;

    private static final int CHECK_WHAT = 100;
    /**
     * Starting point of the port search; init replaces it with the port found, or -1 if
     * findFreePort fails.
     */
    private static int port = 8011;

    /**
     * Volatile because onRequest writes it from the server's callback while scheduleCheck reads it
     * when queueing checks.
     */
    private static volatile long lastAliveTime;

    private static HttpMessageServer httpServer;
    private static HandlerThread messageThread;
    private static Handler messageHandler;

    private MessageManager() {
    }

    public static int getPort() {
        return port;
    }

    /**
     * With now=1,000,000 ms and lastAliveTime=600,000 ms the gap of 400,000 exceeds 300,000,
     * giving a 300,000 ms delay; a gap of 100,000 gives 120,000 ms. Recent traffic therefore means
     * more frequent checks.
     */
    private static long getTimeout(long lastAliveTime) {
        long time = SystemClock.elapsedRealtime();
        if ((time - lastAliveTime) > 1000 * INTERVAL_CHECK) {
            return 1000 * INTERVAL_CHECK;
        }
        return 1000 * INTERVAL_LONG;
    }

    public static void init() {
        try {
            // Seeding with the current time makes the first check delay 120 s rather than 300 s.
            lastAliveTime = SystemClock.elapsedRealtime();
            //createSocketPort 初始化一个网络端口
            port = findFreePort(port);
            httpServer = new HttpMessageServer(port);
            messageThread = new HandlerThread("HttpMessageHandler");
            messageThread.start();
            // The Handler is bound to the new thread's looper, so posted tasks and check messages
            // run on that thread.
            messageHandler = new Handler(messageThread.getLooper(), new MessageHandlerCallback());
            messageHandler.post(new h(3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The server is stopped and queued callbacks removed before the thread quits, so no queued
     * check can restart it. quitSafely still lets messages that are already due finish.
     */
    public static void stop() {
        try {
            handleStop();
            if (messageThread != null) {
                messageThread.quitSafely();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 被动检测服务状态
     */
    public static void checkServer() {
        // Logs the status before checkServerAlive may restart the server.
        UploadHandlerHolder.debug(TAG, "checkServer: status = " + isServerAlive());
        checkServerAlive();
    }


    public static HandlerThread getMessageThread() {
        return messageThread;
    }

    private static boolean isServerAlive() {
        // All three must hold: the server object exists, it was started, and it is still alive.
        return NetworkUtils2.isNotNull(httpServer) && httpServer.wasStarted() && httpServer.isAlive();
    }

    private static void scheduleCheck() {
        // No-op before init, since no handler exists yet.
        if (messageHandler == null) return;
        messageHandler.postDelayed(new h(4), getTimeout(lastAliveTime));
    }

    /**
     * 发送检测服务延时检测消息
     */
    private static void sendCheckMessage() {
        if (messageHandler == null)
            return;
        messageHandler.sendEmptyMessage(CHECK_WHAT);
    }


    private static boolean handleCheckMessage(Message msg) {

        // After a check the next one is queued, which keeps the watchdog loop going; both branches
        // return false.
        if (msg.what == CHECK_WHAT) {
            checkServer();
            scheduleCheck();
            return false;
        }

        return false;
    }


    private static void checkServerAlive() {
        try {
            // A restart happens when the server is missing, was never started, or has died.
            if (httpServer == null || !httpServer.wasStarted() || !httpServer.isAlive()) {
                handleStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logError(NovaLogger.EventType.NANO_HTTP_SERVER, "-1", "checkServerAlive: error = " + e.getMessage());
        }
    }

    private static void handleStart() {
        try {
            UploadHandlerHolder.debug(TAG, "handleStart: start status = " + isServerAlive());
            if (NetworkUtils2.isNotNull(httpServer)) {
                // The listener is set again on every start, replacing the previous one.
                httpServer.setMessageListener(new HttpMessageServer.MessageListener() {
                    @Override
                    public void onMessage(final String msg) {
                        UploadHandlerHolder.debug(TAG, "onMessage: thread = "
                                + (MessageManager.getMessageThread() == null ? "" : MessageManager.getMessageThread().getName()) +
                                ", msg = " + msg);
                    }

                    @Override
                    public void onRequest(String qsName, Map<String, List<String>> map) {
                        // Every request counts as activity and keeps the check interval at 120 s.
                        MessageManager.setLastAliveTime(SystemClock.elapsedRealtime());
                        String eventType = null;
                        try {
                            if (map != null) {
                                // Only the first event_type value is used; if it is absent,
                                // eventType stays null and appears as "null" in the log map.
                                List<String> list = map.get("event_type");
                                if (!CollectionUtil.isEmpty(list)) {
                                    eventType = list.get(0);
                                }
                            }
                            UploadHandlerHolder.debug(TAG, "onRequest: eventType = " + eventType);
                            // qsName becomes the broadcast action and eventType the msg extra.
                            MessageManager.sendMessage(qsName, eventType);
                            final Map<String, String> eventInfo = new HashMap<>();
                            eventInfo.put("tag", "MessageManager");
                            eventInfo.put("eventType", String.valueOf(eventType));
                            NovaLogger.logEvent(NovaLogger.EventType.NANO_HTTP_SERVER, NovaLogger.Outcome.SUCCESS, eventInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageManager.logFailure(NovaLogger.EventType.NANO_HTTP_SERVER, "-1", "onRequest: error = " + e.getMessage());
                        }
                    }
                });
                httpServer.startServer();
            }
            // Queued even when httpServer is null, so the check loop keeps running after a failed
            // start.
            scheduleCheck();
            UploadHandlerHolder.debug(TAG, "handleStart: end status = " + isServerAlive());
        } catch (Exception e) {
            e.printStackTrace();
            logError(NovaLogger.EventType.NANO_HTTP_SERVER, "-1", "handleStart: error = " + e.getMessage());
        }

    }

    public static void startServer() {
        handleStart();
    }

    public static void requestCheck() {
        sendCheckMessage();
    }

    public static boolean handleMessage(Message msg) {
        return handleCheckMessage(msg);
    }

    private static void handleStop() {
        try {
            UploadHandlerHolder.debug(TAG, "handleStop");
            if (NetworkUtils2.isNotNull(httpServer)) {
                httpServer.stopServer();
            }
            if (NetworkUtils2.isNotNull(messageHandler)) {
                // A null token removes every pending callback and message, including queued
                // checks.
                messageHandler.removeCallbacksAndMessages(null);
            }
            UploadHandlerHolder.debug(TAG, "handleStop: status = " + isServerAlive());
        } catch (Exception e) {
            e.printStackTrace();
            logError(NovaLogger.EventType.NANO_HTTP_SERVER, "-1", "handleStop: error = " + e.getMessage());
        }
    }

    /**
     * Probes upward one port at a time until a bind succeeds; with 8011 and 8012 taken, 8013 is
     * returned. Each failed probe is logged as an error by isPortFree.
     */
    private static int findFreePort(int current) {
        int downCurrent = current;
        try {
            while (true) {
                if (isPortFree(downCurrent)) {
                    break;
                } else {
                    ++downCurrent;
                }
            }
            UploadHandlerHolder.debug(TAG, "createSocketPort: port = " + downCurrent);
            return downCurrent;
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "createSocketPort: port = " + downCurrent + ", error = " + e.getMessage();
            logError(NovaLogger.EventType.NANO_HTTP_SERVER, "-1", msg);
            return -1;
        }
    }

    private static boolean isPortFree(int port) {
        Socket socket = null;
        try {
            UploadHandlerHolder.debug(TAG, "bindPort: port = " + port);
            socket = new Socket();
            // Binding an unconnected socket on the wildcard address shows whether the port is free
            // at that moment; the socket is closed straight away so the server can bind it.
            socket.bind(new InetSocketAddress(port));
            socket.close();
            return true;
        } catch (Exception e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            String msg = "bindPort: port = " + port + ", error = " + e.getMessage();
            logError(NovaLogger.EventType.NANO_HTTP_SERVER, "-1", msg);
            return false;
        }
    }


    /**
     * The tag argument is stored under "code", while the "tag" key always holds this class's TAG.
     */
    private static void logError(NovaLogger.EventType eventType, String tag, String msg) {
        final Map<String, String> eventMap = new HashMap<>();
        eventMap.put("tag", TAG);
        eventMap.put("code", tag);
        eventMap.put("msg", msg);
        NovaLogger.logEvent(eventType, NovaLogger.Outcome.FAILURE, eventMap);
        UploadHandlerHolder.error(TAG, msg);
    }

    public static long setLastAliveTime(long lastAliveTime) {
        MessageManager.lastAliveTime = lastAliveTime;
        // Returns the value it was given, not the previous one.
        return lastAliveTime;
    }

    public static void logFailure(NovaLogger.EventType eventType, String tag, String msg) {
        logError(eventType, tag, msg);
    }

    public static void sendMessage(String qsString, String type) {
        broadcastMessage(qsString, type);
    }

    private static void broadcastMessage(String QS_KEY, String type) {
        Context context = SdkContext.getApplicationContext();
        // No application context means nothing is broadcast.
        if (context == null) {
            return;
        }
        final String pkg = context.getPackageName();
        try {
            // setPackage keeps the Intent within this app's own package.
            Intent intent = new Intent(QS_KEY).setPackage(pkg).putExtra(EXTRA_MSG, type);
            BroadcastHelper.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            logError(NovaLogger.EventType.NANO_HTTP_SERVER, "-1", "sendMsg: error = " + e.getMessage());
        }
    }


}
