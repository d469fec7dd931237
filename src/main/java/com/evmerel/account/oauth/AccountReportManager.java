/*
 * Builds analytics report parameters and sends each report in the background. A single shared
 * instance, created from the first Context passed to getInstance, sets the SDK, app and account
 * version fields once. Each report method then starts from a fresh common map, adds its event
 * fields and hands the map to a new ReportRequestThread, so callers never wait for the outcome or
 * learn it.
 */
package com.evmerel.account.oauth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;

public final class AccountReportManager {

    public static AccountReportManager instance;

    public final Context context;

    /**
     * The constructor fills in the version fields; appId, silentAuth and requestType are read
     * below but never assigned in this class.
     */
    public final HttpRequestParams params;



    public AccountReportManager(Context context) {
        this.context = context;
        this.params = new HttpRequestParams();
        this.params.sdkVersion = "2200";
        PackageManager pm = context.getPackageManager();
        try {
            // If the package lookup fails, appVersionCode keeps its default value.
            this.params.appVersionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The returned instance is discarded; only the result of getAccountVersionCode is stored.
        OAuthAccountManager.getInstance(this.context);
        this.params.accountVersionCode = OAuthAccountManager.getAccountVersionCode(this.context);
    }

    /**
     * Later calls reuse the first instance, even when given a different Context.
     */
    public static AccountReportManager getInstance(Context context) {
        if (instance == null)
            synchronized (AccountReportManager.class) {
                if (instance == null)
                    instance = new AccountReportManager(context);
            }
        return instance;
    }


    /**
     * Returns a new map on each call, so a report can add keys without affecting other reports;
     * number and boolean fields become strings, for example silentAuth false becomes "false".
     */
    public HashMap<String, String> buildCommonParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", "011");
        map.put("appID", params.appId);
        map.put("sdkVersion", params.sdkVersion);
        map.put("appVersionCode", String.valueOf(params.appVersionCode));
        map.put("isSilentAuth", String.valueOf(params.silentAuth));
        map.put("app_version_code", String.valueOf(params.accountVersionCode));
        map.put("requestType", String.valueOf(params.requestType));

        return map;
    }

    /**
     * Each report gets its own thread; showType true is sent as "1" and false as "0".
     */
    public final void reportAuthSuccess(int successCode, boolean showType) {
        AccountLogger.logDebug("AccountReportManager", "reportAuthSuccess");
        HashMap<String, String> map = buildCommonParams();
        map.put("event_id", "00005|011");
        map.put("status", "1");
        map.put("SuccessCode", String.valueOf(successCode));
        map.put("showType", showType ? "1" : "0");
        new ReportRequestThread(this, "reportAuthSuccess", map).start();
    }

    /**
     * Uses the same event id as the success report; only status "0" and the ErrorCode key tell the
     * two apart.
     */
    public final void reportAuthFailed(int errorCode, boolean showType) {
        AccountLogger.logDebug("AccountReportManager", "reportAuthFailed");
        HashMap<String, String> map = buildCommonParams();
        map.put("event_id", "00005|011");
        map.put("status", "0");
        map.put("ErrorCode", String.valueOf(errorCode));
        map.put("showType", showType ? "1" : "0");
        new ReportRequestThread(this, "reportAuthFailed", map).start();
    }

    public final void reportWebAuthPageLoadResult(String time, String url, String msg, boolean isSuccess) {
        AccountLogger.logInfo("AccountReportManager", "----------reportWebAuthPageLoadResult()--------------");
        String log = "result=" + isSuccess + "\ttime=" + time + "\tmsg=" + msg;
        AccountLogger.logDebug("AccountReportManager", log);
        // An empty url is only logged; the report is still sent, and ReportRequestThread turns the
        // empty value into "null".
        if (TextUtils.isEmpty(url))
            AccountLogger.logError("AccountReportManager", "----------url is null , please check !!!----------");
        HashMap<String, String> map = buildCommonParams();
        map.put("event_id", "10020|011");
        map.put("status", isSuccess ? "1" : "0");
        map.put("RCTime", time);
        map.put("AuthType", "2");
        map.put("Url", url);
        map.put("Msg", msg);
        new ReportRequestThread(this, "reportWebAuthPageLoadResult", map).start();
    }
}
