/*
 * Buffers per-package traffic samples and flushes them in batches. recordTraffic scales each
 * sample by network type and by upload idle time, and keeps only samples reported by another
 * package while the code runs inside the package named in the literal. It adds them through
 * addTrafficRecord, which merges near-duplicates, and it posts one delayed upload task when a
 * batch starts. pendingRecords is guarded by lock, and currentSsid by the class monitor.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.stats.StatsListener;
import app.task.TaskRunnable;

import java.util.List;

public abstract class TrafficTracker {
    public static final Object lock = new Object();
    /**
     * Cached active network type; -1 means unknown and triggers a new lookup on the next sample.
     */
    public static volatile int networkType = -1;
    public static String currentSsid = "";
    public final static UploadHandlerHolder uploadHandler = new UploadHandlerHolder(0);
    /**
     * Time of the last slow-network upload sample, starting at class load.
     */
    public static long lastTrafficTime = System.currentTimeMillis();
    public static final List pendingRecords = com.amap.api.col._3sl.A_2.m();
    public static StatsListener statsListener = null;

    /**
     * Must be called holding lock. It merges into the first pending record with the same package,
     * SSID, network type and direction whose timestamp is within 5000 ms; two uploads 3 s apart of
     * 100 and 200 bytes become one record of 300.
     */
    public static void addTrafficRecord(TrafficRecord newRecord) {
        for (TrafficRecord existingRecord : (List<TrafficRecord>) pendingRecords) {
            existingRecord.getClass();
            if (TextUtils.equals(newRecord.packageName, existingRecord.packageName) && TextUtils.equals(newRecord.ssid, existingRecord.ssid) && newRecord.networkType == existingRecord.networkType && newRecord.direction == existingRecord.direction && java.lang.Math.abs(newRecord.timestamp - existingRecord.timestamp) <= 5000L) {
                existingRecord.size += newRecord.size;
                return;
            }
        }
        pendingRecords.add(newRecord);
    }

    public static void recordTraffic(Context context, String packageName, long dataSize, boolean isUpload, boolean isSlowNetwork, long timestamp) {
        if (networkType == -1) {
            NetworkInfo2 networkInfo = NetworkUtils2.getActiveNetwork();
            networkType = networkInfo == null ? -1 : networkInfo.getType();
        }
        // Type 0 adds 30% and other types add 10%, using integer math: 1000 bytes becomes 1300 or
        // 1100.
        int multiplier = networkType == 0 ? 13 : 11;
        long adjustedSize = dataSize * multiplier / 10L;
        boolean isSpecialPackage = false;
        boolean isXmsf = (context != null) && !TextUtils.isEmpty(packageName) && "com.xiaomi.xmsf".equals(context.getPackageName());
        if (isXmsf && !"com.xiaomi.xmsf".equals(packageName)) {
            isSpecialPackage = true;
        }
        if (isUpload && isSlowNetwork) {
            long lastTime = lastTrafficTime;
            lastTrafficTime = timestamp;
            // After more than 30 s without an upload, an upload over 1 KB counts double its raw
            // size, replacing the scaling above; 2048 bytes becomes 4096.
            if ((timestamp - lastTime) > 30000L && dataSize > 1024L) {
                adjustedSize = dataSize * 2L;
            }
        }
        if (isSpecialPackage) {
            if (networkType == -1) {
                NetworkInfo2 networkInfo = NetworkUtils2.getActiveNetwork();
                networkType = networkInfo == null ? -1 : networkInfo.getType();
            }
            int networkMode = networkType;
            // With no known network the sample is dropped.
            if (-1 != networkMode) {
                boolean isPendingEmpty;
                synchronized (lock) {
                    // Emptiness is checked before adding, under the same lock, so only the sample
                    // that starts a batch schedules the upload.
                    isPendingEmpty = pendingRecords.isEmpty();
                    String ssid = "";
                    // The SSID is attached only for network type 0 and otherwise stays empty,
                    // which affects merging.
                    if (networkMode == 0) {
                        synchronized (TrafficTracker.class) {
                            if (!TextUtils.isEmpty(currentSsid)) {
                                ssid = currentSsid;
                            }
                        }
                    }
                    TrafficRecord newRecord = new TrafficRecord();
                    newRecord.packageName = packageName;
                    newRecord.timestamp = timestamp;
                    newRecord.networkType = networkMode;
                    newRecord.direction = isUpload ? 1 : 0;
                    newRecord.ssid = ssid;
                    newRecord.size = adjustedSize;
                    addTrafficRecord(newRecord);
                }
                // First record of a batch schedules the upload
                if (isPendingEmpty) {
                    UploadHandlerHolder uploadHandlerHolder = uploadHandler;
                    DelayedTask task = new DelayedTask(context, 1);
                    uploadHandlerHolder.handler.postDelayed(new TaskRunnable(uploadHandlerHolder, task, 10, false), 5000L);
                }
            }
        }
    }
}
