/*
 * Runs a blocking HTTPS GET that sends an access token and client id, and reports the outcome
 * through a UserInfoFetcher.ResultDispatcher. It fills the fields of an HttpConnect, builds a
 * URL-encoded query, and appends an "s" parameter computed by Wave.a over the full URL before
 * connecting. Outcomes map to dispatcher codes: 300 with the body on HTTP 200; 202 for no active
 * network, a non-200 status or a connection exception; 201 when encoding the query fails, which
 * the dispatcher reports as an unknown error.
 */
package com.evmerel.account.oauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.md5.Wave;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class ResourceRequestTask implements Runnable {

    public final String accessToken;
    public final UserInfoFetcher fetcher;
    public final String clientId;

    /**
     * Nothing is sent until run() is called, and the network I/O then blocks whichever thread
     * calls it.
     */
    public ResourceRequestTask(UserInfoFetcher fetcher, String accessToken, String clientId) {
        this.fetcher = fetcher;
        this.accessToken = accessToken;
        this.clientId = clientId;
    }

    @Override
    public final void run() {
        HttpConnect httpConnect = new HttpConnect(fetcher.context);

        HashMap<String, String> params = new HashMap<>();
        // A null token or client id is stored as is and makes the query encoding below fail.
        // Both values are URL-encoded once when the query is built below.
        try {
            params.put("access_token", accessToken);
            params.put("client_id", clientId);
            params.put("verCode", "SysOauthSdk_2.2.0.0");
            params.put("verCodeInt", "2200");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "application/x-www-form-urlencoded");
        // Clearing this flag before the check below keeps model, from, locale and cs out of the
        // query.
        httpConnect.addCommonParams = false;
        // Creating the inner class binds the dispatcher to this fetcher, so results reach
        // fetcher.userInfoCallback through its main-thread handler.
        UserInfoFetcher.ResultDispatcher dispatcher = fetcher.new ResultDispatcher();

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) httpConnect.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network no connection is attempted, and code 202 becomes a
        // STATUS_NET_ERROR result.
        if (activeNetworkInfo == null) {
            httpConnect.callback = dispatcher;
            dispatcher.dispatchResult(202, null);
            return;
        }

        httpConnect.callback = dispatcher;
        httpConnect.url = "https://passport.vivo.com.cn/oauth/2.0/resourceOfUncheck";
        httpConnect.params = params;
        httpConnect.requestType = 2;
        if (httpConnect.addCommonParams) {
            params.put("model", DeviceSystemInfo.getVivoDeviceName());
            String packageName = httpConnect.context.getPackageName();
            AccountLogger.logDebug("HttpConnect", "packageNames=" + packageName);
            params.put("from", packageName + "_SysOauthSdk");
            params.put("locale", httpConnect.configuration.locale.toString());
            params.put("verCode", "SysOauthSdk_2.2.0.0");
            params.put("cs", String.valueOf(0));
            if (httpConnect.requestType == 3) {
                try {
                    Context context = httpConnect.context;
                    ArrayList<String> values = new ArrayList<>();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String value = entry.getValue();
                        if (value == null) {
                            value = "";
                        }
                        values.add(value);
                    }
                    params.put("s", URLDecoder.decode(Wave.a(context, values), "utf-8"));
                } catch (Exception e) {}
            }
        }

        String url = httpConnect.url;
        AccountLogger.logDebug("HttpConnect", "------------doHttpConnectionGet------------");
        HashMap<String, String> urlParams = httpConnect.params;
        String query;
        try {
            // Parameters appear in HashMap iteration order, which is unspecified, and that order
            // also shapes the URL passed to Wave.a.
            Iterator<Map.Entry<String, String>> iterator = urlParams.entrySet().iterator();
            query = "";
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Each entry adds "&key=value" with both sides encoded, so a client id of "a b"
                // gives "&client_id=a+b".
                query = query + "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Encoding failures are reported as code 201, which the dispatcher turns into an
            // "unknown error" result.
            UserInfoFetcher.ResultDispatcher callback = httpConnect.callback;
            if (callback != null) {
                callback.dispatchResult(201, null);
            }
            return;
        }
        if (!query.equals("")) {
            // The first "&" becomes "?", so "&a=1&b=2" turns into "<url>?a=1&b=2". As a regex, "&"
            // matches only the literal character.
            url = url + query.replaceFirst("&", "?");
        }
        // Signature over the full request url is appended as the last parameter
        String signature = "&s=" + Wave.a(httpConnect.context, url);
        String requestUrl = url + signature;

        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            // Connecting and reading each time out after 20 seconds, and a timeout throws into the
            // catch below as code 202.
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "text/html");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            // setFollowRedirects is static, so it changes the default for every HttpURLConnection
            // in the process, not only this one.
            HttpURLConnection.setFollowRedirects(true);
            // The first getResponseCode sends the request, and the second call below reuses the
            // code the connection already holds.
            int responseCode = connection.getResponseCode();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The body text is passed on with code 300, and the dispatcher parses it into a
                // UserInfoResult.
                String response = GzipAwareReader.readText(connection.getInputStream());
                UserInfoFetcher.ResultDispatcher callback = httpConnect.callback;
                if (callback != null) {
                    callback.dispatchResult(300, response);
                }
            } else {
                AccountLogger.logError("HttpConnect",
                        "doHttpClientConnect, status code error, status code is " + responseCode);
                UserInfoFetcher.ResultDispatcher callback = httpConnect.callback;
                if (callback != null) {
                    callback.dispatchResult(202, null);
                }
            }
        } catch (Exception e) {
            // Timeouts, DNS or TLS failures and read errors all end here and are reported as a
            // network error, code 202.
            e.printStackTrace();
            AccountLogger.logDebug("HttpConnect", "error happens, url=" + httpConnect.url);
            UserInfoFetcher.ResultDispatcher callback = httpConnect.callback;
            if (callback != null) {
                callback.dispatchResult(202, null);
            }
        } finally {
            // Runs on every path once a connection object exists, and any failure of disconnect
            // itself is ignored.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {}
            }
        }
    }

}
