/*
 * Sends one analytics report as an HTTPS GET on its own thread, with every map entry as a URL
 * query parameter. The response body is read in full, but only the status code is used, to log
 * success or failure under the report name; nothing is returned to the caller.
 */
package com.evmerel.account.oauth;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class ReportRequestThread extends Thread {
    public final AccountReportManager manager;

    public final HashMap params;

    public final String reportName;

    public ReportRequestThread(AccountReportManager manager, String reportName, HashMap params) {
        this.manager = manager;
        this.reportName = reportName;
        this.params = params;
    }

    public final void run() {
        super.run();
        // The map is changed in place; HashMap allows replacing the value of an existing key
        // during iteration, but adding a new key there would not be allowed.
        HashMap stringMap = this.params;
        // empty values are reported as "null", except for imei
        for (Object o : stringMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (TextUtils.isEmpty(value)
                    && !TextUtils.equals(key, "imei"))
                stringMap.put(key, "null");
        }
        Uri.Builder builder = new Uri.Builder();
        for (Object o : stringMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // After the first pass only an empty or null imei can remain, and null becomes ""; so
            // {"Msg": "", "imei": null} yields Msg=null&imei=.
            if (value == null)
                value = "";
            builder.appendQueryParameter(key, value);
        }
        String requestUrl = Logger.concat("https://st-usdk.acme.example/sdk/click1?", builder.build().getEncodedQuery());
        int responseCode = 0;
        InputStream is = null;
        HttpsURLConnection httpConn = null;
        try {
            URL url = new URL(requestUrl);
            httpConn = (HttpsURLConnection)
                    url.openConnection();
            // Allows up to 20 s to connect and 10 s per read.
            httpConn.setConnectTimeout(20000);
            httpConn.setReadTimeout(10000);
            httpConn.setRequestMethod("GET");
            is = httpConn.getInputStream();
            // getInputStream throws for error statuses such as 404, so responseCode stays 0 and
            // the report is logged as failed.
            responseCode = httpConn.getResponseCode();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int size;
            while ((size = is.read(buf, 0, buf.length)) != -1)
                bout.write(buf, 0, size);
            bout.flush();
            String body = new String(bout.toByteArray(), "utf-8");
            AccountLogger.logInfo("ExampleAccount_BaseRequest", "responseCode: " + responseCode);
            is.close();
        } catch (java.io.EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the stream and connection are released even after an
            // exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only 200 counts as success; other codes such as 204 are logged as failed.
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            AccountLogger.logDebug("AccountReportManager_" + reportName, "onRequestSuccess");
        } else {
            AccountLogger.logDebug("AccountReportManager_" + reportName, "onRequestFailed");
        }
    }
}
