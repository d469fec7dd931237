/*
 * Static helpers for a push service: lenient number parsing, a flag word describing how a
 * notification would be shown, binary (de)serialization through TProtocol, building and signing a
 * BIND packet, lazily created shared executors, and power statistics kept in the "sp_power_stats"
 * preferences. The recordPing, recordUp, recordDown and recordPong methods run under the class
 * monitor. Each one bumps a counter, starts a window through initPowerStats when no start time is
 * stored, then passes the stored start time to recordPowerStats. recordPowerStats decides whether
 * the window is due, sends every counter to statsExecutor as one map, then clears the file and
 * opens a new window at the event time.
 */
package app.ads;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.log.Logger;
import app.receiver.DelayedRunnable;

import com.xiaomi.push.service.XMPushService;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PowerStatsUtil {
    /**
     * True until the first recordPowerStats call in the process, which is the only call that
     * compares the stored version codes with the current ones.
     */
    public static boolean isFirstStatsRun = true;
    /**
     * Receives the finished stats map; while null no report is sent, but the counters are still
     * cleared and the window restarts.
     */
    public static StatsSink statsExecutor;
    /**
     * Cached version code; values of zero or below mean not yet read, so each user fetches it from
     * DeviceChecks.getVersionCode on demand.
     */
    public static int xmsfVersionCode = 0;
    public static StatsLogger statsLogger;

    /**
     * Returns defaultValue for null, empty or unparsable text, e.g. "12a" or "99999999999" both
     * give the default.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same rule as parseIntOrDefault, with -1 as the fixed fallback.
     */
    public static long parseLongOrDefault(String value) {
        if (TextUtils.isEmpty(value)) return -1L;
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Drops the last decimal digit of the hash (division truncates toward zero) and adds base; a
     * hash of 12345 with base 3 gives 12343, and empty or null text gives just base.
     */
    public static int stableHashCode(String value, int base) {
        return !TextUtils.isEmpty(value) ? (value.hashCode() / 10 * 10) + base : base;
    }

    /**
     * Sums independent weights: 4 when interactive, the b.c term for the op mode, 8 in
     * keyguard-restricted mode, 16 when X.p() is true, and 32 (channel enabled) or 64 (importance
     * NONE) when a channel is found. For example, interactive plus locked plus an enabled channel,
     * with the other two terms zero, gives 44.
     */
    public static short getChannelFlags(Context context, NotificationRecord notificationRecord) {
        String channelId = null;
        MessageMeta metaInfo = notificationRecord.metaInfo;
        if (metaInfo != null) {
            HashMap extras = metaInfo.extras;
            // The extra must be a String or this cast throws; a missing extra leaves channelId
            // null for the lookup below.
            if (extras != null) channelId = (String) extras.get("channel_id");
        }
        String packageName = notificationRecord.packageName;
        int flag = 0;
        int notificationOp = AppUtils.getNotificationOpMode(context, packageName, false);
        if (DeviceChecks.isInteractive(context)) {
            flag += 4;
        }
        int flag2 = flag + com.google.android.filament.b.c(notificationOp);
        boolean isInKeyguardMode;
        // A failing keyguard query is logged and counted as not locked instead of aborting the
        // flags.
        try {
            isInKeyguardMode = ((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            Logger.logThrowable(e);
            isInKeyguardMode = false;
        }
        int flag3 = flag2 + (isInKeyguardMode ? 8 : 0);
        com.xiaomi.push.service.X.m(context);
        int flag4 = flag3 + (com.xiaomi.push.service.X.p() ? 16 : 0);
        int flag5 = 0;
        // Channels exist only from API 26, so on older systems, or without a context or package,
        // neither 32 nor 64 is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null && !TextUtils.isEmpty(packageName)) {
            com.xiaomi.push.service.X x = com.xiaomi.push.service.X.d(context, packageName);
            NotificationChannel channel = x.b(x.f(channelId));
            if (channel != null) {
                flag5 = channel.getImportance() != NotificationManager.IMPORTANCE_NONE ? 32 : 64;
            }
        }
        // The largest possible sum stays far below the short range unless the b.c term is large.
        return (short) (flag4 + flag5);
    }

    public static void deserializeFromBytes(TSerializable tSerializable, byte[] data) throws TException {
        // A null array is rejected; an empty array skips the read limit below and is still handed
        // to read.
        if (data == null) throw new TException("the message byte is empty.");
        int dataLength = data.length;
        ByteBuffer2 byteBuffer = new ByteBuffer2();
        TProtocol protocol = new TBinaryProtocol(byteBuffer);
        // The limit caps reads at the array length so a malformed length field cannot read past
        // the data.
        if (dataLength != 0) {
            protocol.readLimit = dataLength;
            protocol.hasReadLimit = true;
        }
        int dataOffset = 0;
        int dataLength2 = data.length;
        // The buffer wraps the whole array from offset 0, so read consumes it in place.
        byteBuffer.buffer = data;
        byteBuffer.offset = dataOffset;
        byteBuffer.length = dataLength2;
        tSerializable.read(protocol);
    }

    public static void recordPowerStats(XMPushService xmPushService, long startTime, long endTime, int pushTimeInterval, int newState) {
        // A zero start time means the window was only just created (the callers pass the value
        // read before initPowerStats), so nothing is reported on that event.
        if (startTime <= 0) return;
        boolean needInit = false;
        if (isFirstStatsRun) {
            isFirstStatsRun = false;
            SharedPreferences prefs = xmPushService.getSharedPreferences("sp_power_stats", 0);
            int storageXmsfVc = prefs.getInt("xmsf_vc", 0);
            int storageAndroidVc = prefs.getInt("android_vc", 0);
            int storageBundleVc = prefs.getInt("push_bundle_vc", 0);
            // On the first run the stored xmsf, Android and bundle version codes are compared with
            // the current ones; any difference forces an immediate report.
            if (xmsfVersionCode <= 0) {
                xmsfVersionCode = DeviceChecks.getVersionCode(xmPushService);
            }
            if (storageXmsfVc == xmsfVersionCode && storageAndroidVc == Build.VERSION.SDK_INT && storageBundleVc == 0) {
                needInit = false;
            } else {
                needInit = true;
            }
        }
        List networkItems = NetworkUtils.items;
        // Report once the stored versions changed, the counter overflowed or a day has passed
        if (!needInit && pushTimeInterval < 1073741823) {
            long timeSpan = endTime - startTime;
            if (timeSpan < 86400000) return;
        }
        // Stored first so the end_time read back below is this event's time; apply updates the
        // in-memory preferences at once.
        xmPushService.getSharedPreferences("sp_power_stats", 0).edit().putLong("end_time", endTime).apply();
        SharedPreferences prefs = xmPushService.getSharedPreferences("sp_power_stats", 0);
        int offNetworkCount = prefs.getInt("off_up_count", 0);
        int offReconnectCount = prefs.getInt("off_down_count", 0);
        int offPushCount = prefs.getInt("off_ping_count", 0);
        int offPingReconnectCount = prefs.getInt("off_pong_count", 0);
        long offNetworkDuration = prefs.getLong("off_duration", 0L);
        int onNetworkCount = prefs.getInt("on_up_count", 0);
        int onReconnectCount = prefs.getInt("on_down_count", 0);
        int onPushCount = prefs.getInt("on_ping_count", 0);
        int onPingReconnectCount = prefs.getInt("on_pong_count", 0);
        long onNetworkDuration = prefs.getLong("on_duration", 0L);
        CopyOnWriteArrayList pushIntervals = com.xiaomi.push.service.Q0_2.b(xmPushService).a;
        // Seeds the shared interval list in place with -1, 0, 1 and 2, so later calls see these
        // values too.
        if (pushIntervals.isEmpty()) {
            pushIntervals.add(Integer.valueOf(-1));
            pushIntervals.add(0);
            pushIntervals.add(1);
            pushIntervals.add(2);
        }
        // Iterates a snapshot, and only intervals with a positive count are put into the report.
        ArrayList pushIntervalsCopy = new ArrayList(pushIntervals);
        HashMap pushCountByInterval = new HashMap(pushIntervalsCopy.size());
        Iterator iterator = pushIntervalsCopy.iterator();
        while (iterator.hasNext()) {
            int interval = (Integer) iterator.next();
            String key = interval == -1 ? "ping_count_unknown" : android.support.v4.media.a_2.j("ping_count_", interval);
            int count = prefs.getInt(key, 0);
            if (count > 0) pushCountByInterval.put(key, count);
        }
        long startTimeStored = prefs.getLong("start_time", 0L);
        long endTimeStored = prefs.getLong("end_time", 0L);
        int xmsfVc = prefs.getInt("xmsf_vc", 0);
        int androidVc = prefs.getInt("android_vc", 0);
        int pushBundleVc = prefs.getInt("push_bundle_vc", 0);
        // One flat map holds the on/off counters, durations, per-interval counts, window bounds,
        // version codes and the X0.c value.
        HashMap statsMap = new HashMap();
        androidx.camera.core.processing.util.a_2.D(offNetworkCount, statsMap, "off_up_ct", offReconnectCount, "off_dn_ct");
        androidx.camera.core.processing.util.a_2.D(offPushCount, statsMap, "off_ping_ct", offPingReconnectCount, "off_pong_ct");
        statsMap.put("off_dur", offNetworkDuration);
        statsMap.put("on_up_ct", onNetworkCount);
        statsMap.put("on_dn_ct", onReconnectCount);
        androidx.camera.core.processing.util.a_2.D(onPushCount, statsMap, "on_ping_ct", onPingReconnectCount, "on_pong_ct");
        statsMap.put("on_dur", onNetworkDuration);
        statsMap.putAll(pushCountByInterval);
        statsMap.put("start_time", startTimeStored);
        statsMap.put("end_time", endTimeStored);
        statsMap.put("xmsf_vc", xmsfVc);
        statsMap.put("android_vc", androidVc);
        statsMap.put("uuid", com.xiaomi.push.service.X0.c(xmPushService));
        statsMap.put("push_bundle_vc", pushBundleVc);
        // The report goes to the sink the push service sets, before the counters are cleared.
        if (statsExecutor != null) statsExecutor.submit(statsMap);
        List networkItems2 = NetworkUtils.items;
        // Clearing drops every counter, then the new window starts at endTime with the given
        // screen state and the current version codes.
        SharedPreferences.Editor editor = xmPushService.getSharedPreferences("sp_power_stats", 0).edit().clear();
        SharedPreferences.Editor editor2 = editor.putLong("start_time", endTime).putInt("current_screen_state", newState).putLong("current_screen_state_start_time", endTime);
        if (xmsfVersionCode <= 0) xmsfVersionCode = DeviceChecks.getVersionCode(xmPushService);
        editor2.putInt("xmsf_vc", xmsfVersionCode).putInt("push_bundle_vc", 0).putInt("android_vc", Build.VERSION.SDK_INT).apply();
    }

    /**
     * Opens a window at startTime and records the version codes that recordPowerStats later
     * compares against; the counters are left as they are.
     */
    public static void initPowerStats(XMPushService xmPushService, SharedPreferences prefs, long startTime, int newState) {
        List networkItems = NetworkUtils.items;
        SharedPreferences.Editor editor = prefs.edit().putLong("start_time", startTime).putInt("current_screen_state", newState).putLong("current_screen_state_start_time", startTime);
        if (xmsfVersionCode <= 0) xmsfVersionCode = DeviceChecks.getVersionCode(xmPushService);
        editor.putInt("xmsf_vc", xmsfVersionCode).putInt("push_bundle_vc", 0).putInt("android_vc", Build.VERSION.SDK_INT).apply();
    }

    public static void sendSlimBind(com.xiaomi.push.service.j0_2 pushChannel, String challenge, SlimConnection connection) throws SlimException {
        // Every text field starts as an empty string, and a field's has-flag is set only when the
        // channel supplies a non-empty value.
        BindRequest bindRequest = new BindRequest();
        bindRequest.token = "";
        bindRequest.kick = "";
        bindRequest.method = "";
        bindRequest.clientAttrs = "";
        bindRequest.cloudAttrs = "";
        bindRequest.sign = "";
        bindRequest.cachedSize = -1;
        if (!TextUtils.isEmpty(pushChannel.c)) {
            String token = pushChannel.c;
            bindRequest.hasToken = true;
            bindRequest.token = token;
        }
        if (!TextUtils.isEmpty(pushChannel.f)) {
            String clientAttrs = pushChannel.f;
            bindRequest.hasClientAttrs = true;
            bindRequest.clientAttrs = clientAttrs;
        }
        if (!TextUtils.isEmpty(pushChannel.g)) {
            String cloudAttrs = pushChannel.g;
            bindRequest.hasCloudAttrs = true;
            bindRequest.cloudAttrs = cloudAttrs;
        }
        // Kick is always sent, as "1" or "0".
        String kick = pushChannel.e ? "1" : "0";
        bindRequest.hasKick = true;
        bindRequest.kick = kick;
        // An empty d falls back to the default method literal, but the signature branch below
        // still reads pushChannel.d itself.
        if (!TextUtils.isEmpty(pushChannel.d)) {
            String method = pushChannel.d;
            bindRequest.hasMethod = true;
            bindRequest.method = method;
        } else {
            bindRequest.hasMethod = true;
            bindRequest.method = "XIAOMI-SASL";
        }
        SlimPacket slimPacket = new SlimPacket();
        slimPacket.setFrom(pushChannel.b);
        // h must hold a decimal integer, or parseInt throws NumberFormatException.
        slimPacket.setChannelId(Integer.parseInt(pushChannel.h));
        slimPacket.owner = pushChannel.a;
        slimPacket.setCommand("BIND", null);
        slimPacket.setPacketId(slimPacket.getPacketId());
        Logger.log("[Slim]: bind id=" + slimPacket.getPacketId());
        // These parameters feed only the signature, not the packet.
        HashMap params = new HashMap();
        params.put("challenge", challenge);
        params.put("token", pushChannel.c);
        params.put("chid", pushChannel.h);
        params.put("from", pushChannel.b);
        params.put("id", slimPacket.getPacketId());
        params.put("to", "xiaomi.com");
        if (pushChannel.e) {
            params.put("kick", "1");
        } else {
            params.put("kick", "0");
        }
        if (!TextUtils.isEmpty(pushChannel.f)) {
            params.put("client_attrs", pushChannel.f);
        } else {
            params.put("client_attrs", "");
        }
        if (!TextUtils.isEmpty(pushChannel.g)) {
            params.put("cloud_attrs", pushChannel.g);
        } else {
            params.put("cloud_attrs", "");
        }
        String signature = null;
        // Only the two PASS methods are signed, and they require a non-empty i.
        if (pushChannel.d.equals("XIAOMI-PASS") || pushChannel.d.equals("XMPUSH-PASS")) {
            String auth = pushChannel.d;
            String password = pushChannel.i;
            boolean noSecurity = TextUtils.isEmpty(password);
            if (noSecurity) throw new InvalidParameterException("security is not nullable");
            // Signature: SHA1 over METHOD&key=value&...&security with keys in sorted order
            ArrayList parts = new ArrayList();
            if (auth != null) parts.add(auth.toUpperCase());
            if (!params.isEmpty()) {
                // The TreeMap orders the keys as challenge, chid, client_attrs, cloud_attrs, from,
                // id, kick, to, token; a null value such as a missing token is formatted as
                // "null".
                Set entrySet = new TreeMap(params).entrySet();
                Iterator it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    parts.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
                }
            }
            parts.add(password);
            StringBuilder stringBuilder = new StringBuilder();
            int first = 1;
            Iterator it = parts.iterator();
            while (it.hasNext()) {
                String next = (String) it.next();
                // Puts '&' before every part except the first.
                if (first == 0) stringBuilder.append('&');
                stringBuilder.append(next);
                first = 0;
            }
            String joined = stringBuilder.toString();
            String hash = null;
            try {
                hash = String.valueOf(HexUtils.encodeHex(MessageDigest.getInstance("SHA1").digest(joined.getBytes("UTF-8"))));
            } catch (NoSuchAlgorithmException e) {
                Logger.logError("CloudCoder.hash4SHA1 ", e);
            } catch (UnsupportedEncodingException e) {
                Logger.logError("CloudCoder.hash4SHA1 ", e);
            } catch (Exception e) {
                Logger.logError("CloudCoder.hash4SHA1 ", e);
            }
            // Every hashing failure is logged above and then surfaces here as an
            // IllegalStateException, so no packet is sent.
            if (hash == null) throw new IllegalStateException("failed to SHA1");
            signature = hash;
        } else {
            pushChannel.d.equals("XIAOMI-SASL");
        }
        // For methods outside the PASS branch, sign is left as null.
        bindRequest.hasSign = true;
        bindRequest.sign = signature;
        slimPacket.setPayload(bindRequest.toByteArray(), null);
        connection.send(slimPacket);
    }

    public static void scheduleDelayed(String name, Runnable runnable, long delay, TimeUnit timeUnit) {
        // Double-checked creation: the lock is taken only when no executor exists or the current
        // one has terminated, and the second check inside makes sure only one replacement is
        // installed.
        AtomicReference atomicReference = ScheduledExecutor.instance;
        if (atomicReference.get() == null || ((ScheduledExecutor) atomicReference.get()).isTerminated()) {
            synchronized (ScheduledExecutor.class) {
                if (atomicReference.get() == null || ((ScheduledExecutor) atomicReference.get()).isTerminated()) {
                    atomicReference.set(new ScheduledExecutor());
                }
            }
        }
        ScheduledExecutor scheduledExecutor = (ScheduledExecutor) atomicReference.get();
        // Wraps the task together with its executor and name.
        scheduledExecutor.schedule(new DelayedRunnable(scheduledExecutor, name, runnable), delay, timeUnit);
    }

    public static boolean isCollectionEmpty(Collection collection) {
        boolean notEmpty = true;
        if (collection == null || collection.isEmpty()) {
            notEmpty = false;
        }
        // XOR with true negates, so null and empty collections return true.
        return notEmpty ^ true;
    }

    /**
     * Returns null for a null object or when writing fails with TException, so callers must check
     * for null.
     */
    public static byte[] serializeToBytes(TSerializable tSerializable) {
        if (tSerializable == null) return null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ByteOutput byteOutput = new ByteOutput();
            byteOutput.outputStream = byteArrayOutputStream;
            TProtocol protocol = new TProtocol(byteOutput);
            // Reset ensures the result holds only this object's bytes.
            byteArrayOutputStream.reset();
            tSerializable.write(protocol);
            return byteArrayOutputStream.toByteArray();
        } catch (TException e) {
            Logger.logError("convertThriftObjectToBytes catch TException.", e);
            return null;
        }
    }

    public static void recordPing(XMPushService xmPushService, long timeStamp, boolean isOnline, int pushTimeInterval) {
        // Shares the class monitor with the other record methods, so the read-increment-write of
        // each counter and the report check cannot interleave.
        synchronized (PowerStatsUtil.class) {
            List networkItems = NetworkUtils.items;
            SharedPreferences prefs = xmPushService.getSharedPreferences("sp_power_stats", 0);
            long startTime = prefs.getLong("start_time", 0L);
            if (startTime <= 0) {
                initPowerStats(xmPushService, prefs, timeStamp, isOnline ? 1 : 0);
            }
            int onlineCount;
            if (isOnline) {
                // A ping increments the on or off counter and also the per-interval counter below,
                // whose key matches those recordPowerStats reads for the same interval.
                onlineCount = prefs.getInt("on_ping_count", 0) + 1;
                prefs.edit().putInt("on_ping_count", onlineCount).apply();
            } else {
                onlineCount = prefs.getInt("off_ping_count", 0) + 1;
                prefs.edit().putInt("off_ping_count", onlineCount).apply();
            }
            String key = pushTimeInterval == -1 ? "ping_count_unknown" : "ping_count_" + pushTimeInterval;
            int pingCount = prefs.getInt(key, 0) + 1;
            prefs.edit().putInt(key, pingCount).apply();
            // The incremented count is passed as the counter that forces a report once it reaches
            // 1073741823.
            recordPowerStats(xmPushService, startTime, timeStamp, onlineCount, isOnline ? 1 : 0);
        }
    }

    public static void executeLight(String name, Runnable runnable) {
        // Same lazy, double-checked creation as scheduleDelayed, for an executor built with 10000
        // and "light".
        AtomicReference atomicReference = LightExecutor.instance;
        if (atomicReference.get() == null || ((LightExecutor) atomicReference.get()).isTerminated()) {
            synchronized (LightExecutor.class) {
                if (atomicReference.get() == null || ((LightExecutor) atomicReference.get()).isTerminated()) {
                    TimeUnit unit = TimeUnit.SECONDS;
                    atomicReference.set(new LightExecutor(10000, "light"));
                }
            }
        }
        LightExecutor lightExecutor = (LightExecutor) atomicReference.get();
        lightExecutor.execute(new DelayedRunnable(lightExecutor, name, runnable));
    }

    /**
     * Records one upward event in the on or off counter, then checks whether the window is due.
     */
    public static void recordUp(XMPushService xmPushService, long timestamp, boolean isOnline) {
        synchronized (PowerStatsUtil.class) {
            List networkItems = NetworkUtils.items;
            SharedPreferences prefs = xmPushService.getSharedPreferences("sp_power_stats", 0);
            long startTime = prefs.getLong("start_time", 0L);
            if (startTime <= 0) {
                initPowerStats(xmPushService, prefs, timestamp, isOnline ? 1 : 0);
            }
            int packetCount;
            if (isOnline) {
                packetCount = prefs.getInt("on_up_count", 0) + 1;
                prefs.edit().putInt("on_up_count", packetCount).apply();
                recordPowerStats(xmPushService, startTime, timestamp, packetCount, 1);
            } else {
                packetCount = prefs.getInt("off_up_count", 0) + 1;
                prefs.edit().putInt("off_up_count", packetCount).apply();
                recordPowerStats(xmPushService, startTime, timestamp, packetCount, 0);
            }
        }
    }

    /**
     * Same pattern as recordUp, for the down counters.
     */
    public static void recordDown(XMPushService xmPushService, long timestamp, boolean isOnline) {
        synchronized (PowerStatsUtil.class) {
            List networkItems = NetworkUtils.items;
            SharedPreferences prefs = xmPushService.getSharedPreferences("sp_power_stats", 0);
            long startTime = prefs.getLong("start_time", 0L);
            if (startTime <= 0) {
                initPowerStats(xmPushService, prefs, timestamp, isOnline ? 1 : 0);
            }
            int downCount;
            if (isOnline) {
                downCount = prefs.getInt("on_down_count", 0) + 1;
                prefs.edit().putInt("on_down_count", downCount).apply();
            } else {
                downCount = prefs.getInt("off_down_count", 0) + 1;
                prefs.edit().putInt("off_down_count", downCount).apply();
            }
            recordPowerStats(xmPushService, startTime, timestamp, downCount, isOnline ? 1 : 0);
        }
    }

    /**
     * Same pattern, for the pong counters, using the same on/off split.
     */
    public static void recordPong(XMPushService xmPushService, long timestamp, boolean isOnline) {
        synchronized (PowerStatsUtil.class) {
            List networkItems = NetworkUtils.items;
            SharedPreferences prefs = xmPushService.getSharedPreferences("sp_power_stats", 0);
            long startTime = prefs.getLong("start_time", 0L);
            if (startTime <= 0) {
                initPowerStats(xmPushService, prefs, timestamp, isOnline ? 1 : 0);
            }
            int pongCount;
            if (isOnline) {
                pongCount = prefs.getInt("on_pong_count", 0) + 1;
                prefs.edit().putInt("on_pong_count", pongCount).apply();
            } else {
                pongCount = prefs.getInt("off_pong_count", 0) + 1;
                prefs.edit().putInt("off_pong_count", pongCount).apply();
            }
            recordPowerStats(xmPushService, startTime, timestamp, pongCount, isOnline ? 1 : 0);
        }
    }
}
