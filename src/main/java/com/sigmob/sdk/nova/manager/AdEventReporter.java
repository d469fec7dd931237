/*
 * Reports ad lifecycle events. Most report methods first send a TrackingSender event by name, then
 * record a point through trackEvent and AdPointTracker.trackPoint. reportDownloadStart looks up
 * the task by tid, reports the download, and caches its BaseAdUnit in a file derived from the
 * package name. onPackageInstalled later reads that file back, reports the install and deletes the
 * file, so the download call must come first for an install to be attributed. applyEvent instead
 * edits an existing point entity's options and, for vopen, adds a per-slot show count.
 */
package com.sigmob.sdk.nova.manager;

import android.content.pm.PackageInfo;

import androidx.camera.core.processing.g;

import com.czhj.sdk.common.utils.FileUtil;
import com.sigmob.sdk.base.common.AdPointTracker;
import com.sigmob.sdk.base.common.ShowCountManager;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.mta.PointEntitySigmob;
import com.sigmob.sdk.base.network.TrackingSender;
import com.sigmob.sdk.base.utils.CollectionUtil;
import com.sigmob.sdk.base.utils.MdidIdSource;
import com.sigmob.sdk.base.utils.NetworkUtils2;
import com.sigmob.sdk.base.utils.TextUtil;
import com.sigmob.sdk.manager.TaskInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Qucik 应用广告平台的事件统计,主要统计应用下载,安装的统计
 */
public class AdEventReporter {

    /**
     * Sends install_finish and the install points only when the cached object is a BaseAdUnit; a
     * null PackageInfo or an empty package name returns before any file is touched.
     */
    public static void onPackageInstalled(PackageInfo packageInfo) {
        if (packageInfo == null) return;
        String packageName = packageInfo.applicationInfo.packageName;
        if (TextUtil.isEmpty((CharSequence) packageName)) {
            return;
        }
        // The path comes from the same MdidIdSource.getCacheFile call that reportDownloadStart
        // uses when writing, which is what links the two events.
        String baseAdUnit = MdidIdSource.getCacheFile((Object) packageName).getAbsolutePath();
        Object unit = FileUtil.readFromCache(baseAdUnit);
        if (NetworkUtils2.isNotNull(unit) && unit instanceof BaseAdUnit) {
            BaseAdUnit baseAdUnit1 = ((BaseAdUnit) unit);
            TrackingSender.sendTracking(baseAdUnit1, "install_finish");
            AdPointTracker.trackInstallPoint(baseAdUnit1, "app_install_end", packageInfo, "1");
            AdPointTracker.trackPackageInfo(packageInfo, 1);
        }

        // Deleted whether or not a usable unit was read, so a cache entry is consumed by the first
        // install seen for that package.
        FileUtil.deleteFile(baseAdUnit);
    }

    /**
     * 处理日志
     *
     * @param event     事件
     * @param baseAdUnit 广告信息
     * @param options   自定义参数
     * @param point     打点数据
     */
    public static void reportEvent(String event, BaseAdUnit baseAdUnit,
                                   Map<String, String> options, Object point) {
        // Sends no tracking request itself; all work happens in applyEvent on the given point
        // object.
        applyEvent(event, baseAdUnit, options, point);
    }

    public static void reportVideoOpen(BaseAdUnit baseAdUnit, Map<String, String> options) {
        // Unlike most report methods, no TrackingSender call is made for video open; only the
        // point is recorded.
        trackEvent("vopen", null, baseAdUnit, options);
    }

    public static void reportStart(BaseAdUnit baseAdUnit, Map<String, String> options) {
        TrackingSender.sendTracking(baseAdUnit, "start");
        trackEvent("start", null, baseAdUnit, options);
    }

    /**
     * Acts only when point is a PointEntitySigmob. Options are copied into a new HashMap, so the
     * show_count entry added below does not change the caller's map.
     */
    private static void applyEvent(String event, BaseAdUnit baseAdUnit,
                                   Map<String, String> options, Object point) {
        if (point instanceof PointEntitySigmob) {
            PointEntitySigmob pointEntitySigmob = (PointEntitySigmob) point;
            if (CollectionUtil.isNotEmpty(options)) {
                pointEntitySigmob.setOptions(new HashMap<>(options));
            }
            switch (event) {
                case "vopen":
                    String adSlotID = baseAdUnit == null ? "" : baseAdUnit.getAdslot_id();
                    // The count is read before it is increased. If ShowCountManager holds 2 for
                    // the slot, the point gets show_count "2" and the stored count then moves on
                    // for the next open.
                    int show_count = ShowCountManager.getShowCount(adSlotID);
                    pointEntitySigmob.getOptions().put("show_count", String.valueOf(show_count));
                    ShowCountManager.increaseShowCount(adSlotID);
                    break;
            }
        }
    }

    private static void trackEvent(String event, String subEvent,
                                   BaseAdUnit baseAdUnit,
                                   Map<String, String> options) {
        // Both event and options are passed twice: once to trackPoint directly and once inside the
        // g object built here.
        AdPointTracker.trackPoint(event, subEvent, baseAdUnit,
                new g(9, event, baseAdUnit, options));
    }

    public static void reportDownloadStart(String tid, String pkgName, String quickPkgName) {
        // An unknown tid, or a task without an ad unit, reports nothing and caches nothing.
        TaskInfo mTaskInfo = TaskManager.getTask(tid);
        if (mTaskInfo != null) {
            BaseAdUnit baseAdUnit = mTaskInfo.getAdUnit();
            if (baseAdUnit != null) {
                // The returned map must accept put, because quickPkgName is added on the next
                // line.
                Map<String, String> options = androidx.camera.core.processing.util.a_2.v("tid", tid,
                        "pkgName", pkgName);
                options.put("quickPkgName", quickPkgName);
                TrackingSender.sendTracking(baseAdUnit, "download_start");
                trackEvent("download_start", "1", baseAdUnit, options);
                // Caching only with a package name keeps getCacheFile from being called with an
                // empty key; without this write onPackageInstalled finds nothing to report.
                if (TextUtil.isNotEmpty(pkgName)) {
                    FileUtil.writeToCache(baseAdUnit, MdidIdSource.getCacheFile((Object) pkgName).getAbsolutePath());
                }
            }
        }
    }

    public static void reportFinish(BaseAdUnit baseAdUnit, Map<String, String> options) {
        TrackingSender.sendTracking(baseAdUnit, "finish");
        trackEvent("finish", null, baseAdUnit, options);
    }

    public static void reportClick(BaseAdUnit baseAdUnit, Map<String, String> options) {
        TrackingSender.sendTracking(baseAdUnit, "click");
        // Click is recorded as event "ad" with sub event "click", unlike the other methods, which
        // pass their own name as the event.
        trackEvent("ad", "click", baseAdUnit, options);
    }

    public static void reportReward(BaseAdUnit baseAdUnit, Map<String, String> options) {
        trackEvent("reward", null, baseAdUnit, options);
    }

    public static void reportComplete(BaseAdUnit baseAdUnit, Map<String, String> options) {
        TrackingSender.sendTracking(baseAdUnit, "complete");
        trackEvent("complete", null, baseAdUnit, options);
    }

    public static void reportAdClose(BaseAdUnit baseAdUnit, Map<String, String> options) {
        TrackingSender.sendTracking(baseAdUnit, "ad_close");
        trackEvent("ad_close", null, baseAdUnit, options);
    }
}
