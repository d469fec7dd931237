/*
 * Runs the browser-based authorization step and reports how it ends. onCreate checks the launch
 * intent's extras and sets up a WebView, then puts cookies on the authorize endpoint and loads the
 * passed url. AuthorizeWebViewClient inspects each navigation. A redirect carrying a code, an
 * access token or an error is parsed into a Bundle and handed to finishWithResult, which sets the
 * activity result, notifies oauthResponse's listener and reports success or failure.
 * callbackFailed sends a user-abort result. It runs on a cancel redirect, a back press with no
 * history, or destruction before any result. Each path nulls oauthResponse afterwards, so the
 * listener is not notified a second time.
 */
package com.evmerel.account.oauth.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.oauth.AccountLogger;
import com.evmerel.account.oauth.AccountReportManager;
import com.evmerel.account.oauth.DeviceSystemInfo;
import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthConstants;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.QueryParser;
import com.evmerel.account.oauth.R;
import com.evmerel.account.oauth.ReportRequestThread;
import com.evmerel.account.oauth.SslErrorDialog;
import com.evmerel.account.oauth.StatusBarActivity;
import com.evmerel.account.oauth.auth.WebviewOauth;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AuthorizeActivity extends StatusBarActivity
{
    public static final Pattern schemePattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");
    public static final int resultOk = RESULT_OK;
    private static final String TAG = "AuthorizeActivity";
    public WebView webView;
    /**
     * Listener holder read from the launch intent. It is set to null once a result or abort has
     * been delivered, which is what stops onDestroy from reporting again.
     */
    public WebviewOauth.VivoOauthResponse oauthResponse;
    public RelativeLayout webViewLayout;
    public WebProgressBar progressBar;
    public RelativeLayout errorPageLayout;
    /**
     * When false, cookies are wiped on a fresh start and again whenever the activity finishes, so
     * no session outlives one authorization.
     */
    public boolean keepCookie = false;
    /**
     * Shared by the WebView callbacks and the SSL dialog. It is reset on each page start and set
     * once a load outcome has been reported, so a page yields at most one timing or error report.
     */
    public final AtomicBoolean webLoadFinished = new AtomicBoolean(false);

    public HeaderView headerView;
    /**
     * Read from "auth_from" with default 1. It selects the report codes in finishWithResult:
     * failure reports 3 when it is 1 and 4 otherwise, and success reports 3 when it is 1 and 1
     * otherwise.
     */
    public int authFrom;

    public JsBridge jsBridge;
    /**
     * Exposed to page script under the name "android". It turns load timings and errors into
     * reports tagged with currentUrl.
     */
    public final class JsBridge
    {
        public final AuthorizeActivity activity = AuthorizeActivity.this;
        /**
         * Set by the WebView client just before a report is triggered, so the report names the
         * page that produced it.
         */
        public String currentUrl;

        /**
         * Receives the JSON form of window.performance.timing that onPageFinished injects. The
         * load time is |loadEventEnd - navigationStart|. For example, 1500 - 0 becomes "1500". A
         * missing key reads as 0 through optLong, and malformed JSON is only logged.
         */
        @JavascriptInterface
        public void sendResource(String jsonStr)
        {
            AccountLogger.logDebug(TAG, "handleResource(),jsonStr=" + jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                long loadEventEnd = jsonObject.optLong("loadEventEnd");
                long navigationStart = jsonObject.optLong("navigationStart");
                int pageLoadTotalTime = (int) (Math.abs(loadEventEnd - navigationStart));
                AccountLogger.logDebug(TAG, "pageLoadTotalTime=" + pageLoadTotalTime);
                AccountReportManager.getInstance(activity.getApplicationContext())
                        .reportWebAuthPageLoadResult(String.valueOf(pageLoadTotalTime), currentUrl, "null", true);
            } catch (Exception e) {
                AccountLogger.logException(TAG, "handleResource()", e);
            }
        }

        /**
         * Reports a failed load with "null" as the load time and the given message as the error.
         */
        @JavascriptInterface
        public void sendError(String errorStr)
        {
            AccountLogger.logDebug(TAG, "sendError(),msg=" + errorStr);
            AccountReportManager.getInstance(activity.getApplicationContext())
                    .reportWebAuthPageLoadResult("null", currentUrl, errorStr, false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new OauthConstants();
        if (getIntent() != null) {
            // The probe below reads from a copy of the launch intent.
            Intent intent = new Intent(getIntent());

            try {
                // Reading any extra forces the extras bundle to unparcel. An unreadable
                // Parcelable, or a Serializable whose class cannot be loaded, throws here, and the
                // activity finishes before it uses the intent. Other runtime exceptions are
                // ignored and startup continues.
                intent.getStringExtra("");
            } catch (BadParcelableException e) {
                AccountLogger.logWarn("D", "fail checking ParcelableAttack for Activity " + getClass().getName());
                finish();
                return;
            } catch (RuntimeException e) {
                if (e.getCause() instanceof ClassNotFoundException) {

                    AccountLogger.logWarn("D", "fail checking SerializableAttack for Activity " + getClass().getName());
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.oauth_authorizelayout);

        // The WebView is created in code and added to the layout container, filling it. onDestroy
        // removes it from that container again.
        webView = new WebView(this);
        webViewLayout = findViewById(R.id.webview_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewLayout.addView(webView, params);
        progressBar = findViewById(R.id.web_progress);
        errorPageLayout = findViewById(R.id.layout_error_page);
        // The error page stays hidden until onReceivedError shows it.
        errorPageLayout.setVisibility(View.GONE);
        TextView retryBtn = findViewById(R.id.comm_retry_btn);
        retryBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retry acts only when an active network exists; otherwise the click does nothing.
                // The WebView stays invisible until onPageFinished makes it visible again.
                ConnectivityManager connectionManager = (ConnectivityManager) AuthorizeActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    errorPageLayout.setVisibility(View.GONE);
                    webView.reload();
                    webView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Transparent status bar
        try {
            // setStatusBarColor is called by reflection, and any failure is swallowed so startup
            // continues without it. If the second block below succeeds, its color replaces the
            // transparent one set here.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN);

            Method method = Window.class.getDeclaredMethod("setStatusBarColor", int.class);
            method.setAccessible(true);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            method.invoke(getWindow(), Color.TRANSPARENT);
        } catch (Exception exception) {
        }

        setStatusBarViewLayout(findViewById(R.id.top_layout));

        // Light status bar background with dark icons
        int color = Color.parseColor("#f6f6f6");
        // Light status bar with dark icons; failures are ignored as above.
        try {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Method method = Window.class.getDeclaredMethod("setStatusBarColor", int.class);
            method.setAccessible(true);
            method.invoke(getWindow(), color);
        } catch (Exception e) {
        }

        headerView = findViewById(R.id.title_bar);
        headerView.setBackgroundResource(android.R.color.transparent);
        headerView.setTitleColor(Color.BLACK);
        headerView.setLeftButtonBackground(R.drawable.back_btn_drawable);
        headerView.setLeftButtonVisibility(View.VISIBLE);
        headerView.getLeftButton().setOnClickListener(new WebBackClickListener(this));


        Intent startIntent = getIntent();

        String url = startIntent.getStringExtra("url");
        String openidForCookie = startIntent.getStringExtra("vvc_openid");
        String rForCookie = startIntent.getStringExtra("vvc_r");
        this.oauthResponse = startIntent.getParcelableExtra("webview_oauth_callback");
        this.keepCookie = startIntent.getBooleanExtra("keepcookie", false);
        // Defaults to 1 when the extra is absent.
        this.authFrom = startIntent.getIntExtra("auth_from", 1);

        // Reports that the authorization page was shown, on a separate thread so onCreate does not
        // wait for it.
        AccountReportManager reportManager = AccountReportManager.getInstance(getApplicationContext());
        AccountLogger.logDebug("AccountReportManager", "reportShowAuthPage");
        HashMap<String, String> reportParams = reportManager.buildCommonParams();
        reportParams.put("event_id", "00004|011");
        reportParams.put("AuthType", String.valueOf(reportManager.params.authType));
        reportParams.put("showType", "0");
        new ReportRequestThread(reportManager, "reportShowAuthPage", reportParams).start();

        // Cookies are cleared only on a fresh creation, not when state is restored, and only if
        // keepCookie is false.
        if ((savedInstanceState == null)&&(!this.keepCookie)){
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }

        String redirectUri = startIntent.getStringExtra("redirect_uri");

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the page and for the timing script that onPageFinished
        // injects.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        /* 加密页面不可与非加密页面混用 */
        try {
            // Mixed content is disabled by reflection; if the method is missing, the error is
            // ignored and the default stays.
            Method setMixedContentModeMethod = webSettings.getClass().getMethod("setMixedContentMode", new Class[]{int.class});
            setMixedContentModeMethod.invoke(webSettings, WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {
        }

        // A null redirectUri turns off the redirect-prefix check in shouldOverrideUrlLoading.
        this.webView.setWebViewClient(new AuthorizeWebViewClient(redirectUri));
        this.webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, as are titles starting with "http", so a URL never
                // appears as the header title.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    headerView.setTitle(title);
                }
            }


            @Override
            public void onProgressChanged(WebView webView, int newProgress)
            {
                super.onProgressChanged(webView, newProgress);

                AccountLogger.logInfo(TAG, "----onProgressChanged(), newProgress:" + newProgress);

                WebProgressBar progressBar = AuthorizeActivity.this.progressBar;

                if (progressBar != null) {

                    // WebView progress is clamped to 0..100 and scaled to 0..1; for example, 45
                    // becomes 0.45.
                    if (newProgress < 0) {
                        newProgress = 0;
                    } else if (newProgress > 100) {
                        newProgress = 100;
                    }

                    float normalizedProgress = newProgress * 0.01F;

                    // A bar still playing its finish animation is reset when a new, incomplete
                    // load reports progress.
                    if (progressBar.finishing && normalizedProgress != 1.0F) {
                        progressBar.reset();
                    }


                    // At the start of a load the bar shows 0.02 at once and its timing restarts.
                    if (normalizedProgress == 0) {

                        progressBar.progress = 0.02F;
                        progressBar.phaseStart = 0.0F;
                        progressBar.lastDrawTime = System.currentTimeMillis();
                        progressBar.frameFactor = 0.0F;

                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.tailDrawable.setAlpha(255);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.reset();
                    } else if (normalizedProgress == 1.0F) {

                        progressBar.progress = 1.0F;
                        progressBar.phaseStart = 0.0F;
                        progressBar.lastDrawTime = 0L;
                        progressBar.frameFactor = 0.0F;
                        progressBar.highlightX = -10000;

                        if (progressBar.getVisibility() != View.VISIBLE) {

                            progressBar.tailDrawable.setAlpha(255);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // phaseStart only moves forward. With progress 0.02 and phaseStart 0.3, an
                        // update of 0.45 sets phaseStart to 0.45, while 0.2 leaves it at 0.3.
                        if ((normalizedProgress > progressBar.progress)
                                && (normalizedProgress > progressBar.phaseStart)) {
                            progressBar.phaseStart = normalizedProgress;
                        }
                        if (progressBar.getVisibility() != View.VISIBLE) {

                            progressBar.lastDrawTime = System.currentTimeMillis();
                            progressBar.frameFactor = 0.0F;
                            progressBar.tailDrawable.setAlpha(255);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
        // Cookies are placed on the authorize endpoint before the first load so the initial
        // request carries them.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String authorizeUrl = "https://passport.account.example/oauth/2.0/authorize";
        HashMap<String, String> cookies = new HashMap<>();
        // The openid and r cookies are added only when both extras are present.
        if ((!TextUtils.isEmpty(openidForCookie)) && (!TextUtils.isEmpty(rForCookie))) {
            cookies.put("vvc_openid", openidForCookie);
            cookies.put("vvc_r", rForCookie);
        }
        cookies.put("model", DeviceSystemInfo.getVivoDeviceName());

        cookies.put("vvc_pn", getCallingPackage());

        PackageManager packageManager = getPackageManager();
        String versionName;
        // If the version lookup fails, the cookie value becomes "sysapk_null".
        try {
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            AccountLogger.logException("AppInfoUtils", "", e);
            versionName = null;
        }
        cookies.put("vvc_app_version", "sysapk_" + versionName);
        // Each entry becomes one cookie of the form key=value with path "/".
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            cookieManager.setCookie(authorizeUrl, e.getKey() + "=" + e.getValue() + ";path=/;");
        }
        // Syncs cookies before loadUrl so the first request sees them.
        CookieSyncManager.getInstance().sync();
        this.webView.loadUrl(url);
        jsBridge = new JsBridge();
        // The name "android" is the one the injected timing script calls.
        webView.addJavascriptInterface(jsBridge, "android");
        AccountLogger.logDebug(TAG, "webview loadurl: " + url);
    }


    /**
     * Decides for each navigation whether the WebView loads it, whether it is handed to the
     * system, or whether it ends the authorization. It also reports how each page load went.
     */
    public final class AuthorizeWebViewClient extends WebViewClient
    {
        public final String redirectUri;

        public AuthorizeWebViewClient(String redirectUri)
        {
            this.redirectUri = redirectUri;
        }

        /**
         * Checks run in this order: tel links, non-redirect URLs, the bare cancel redirect, then
         * redirects carrying a result. A redirect with none of these parameters falls back to
         * handleExternalUrl. Returning true keeps the WebView from loading the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            // Query and fragment may carry the authorization code or access token
            AccountLogger.logDebug(TAG, "start shouldOverrideUrlLoading: " + url.split("[?#]", 2)[0]);
            // tel links go to the system and are always consumed, even when no app can handle
            // them.
            if (url.toLowerCase().startsWith("tel:")) {
                AccountLogger.logDebug(TAG, "tel in");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AccountLogger.logException(TAG, "tel", e);
                }
                return true;
            }

            if ((this.redirectUri != null) && (!url.toLowerCase().startsWith(this.redirectUri.toLowerCase()))) {
                AccountLogger.logDebug(TAG, "not redirect url");
                return handleExternalUrl(url);
            }

            if ((this.redirectUri != null) && ((this.redirectUri.toLowerCase() + "/").equals(url.toLowerCase()))) {
                setResult(RESULT_CANCELED);
                callbackFailed();
                oauthResponse = null;
                if (!keepCookie) {
                    CookieSyncManager.createInstance(AuthorizeActivity.this);
                    CookieManager.getInstance().removeAllCookie();
                }
                finish();
                return true;
            }

            Bundle values;
            int queryIndex = url.indexOf("?");
            if (queryIndex > 0) {
                String query = url.substring(queryIndex + 1);
                if (query.startsWith("code=") || query.contains("&code=")) {
                    values = QueryParser.parseQueryToBundle(url);
                } else if (query.startsWith("error=") || query.contains("&error=")) {
                    values = QueryParser.parseQueryToBundle(url);
                } else {
                    values = null;
                }
            } else {
                int fragmentIndex = url.indexOf("#");
                if (fragmentIndex > 0) {
                    String fragment = url.substring(fragmentIndex + 1);
                    if (fragment.startsWith("access_token=") || fragment.contains("&access_token=")) {
                        values = QueryParser.parseQueryToBundle(url.replace("#", "?"));
                    } else if (fragment.startsWith("error=") || fragment.contains("&error=")) {
                        values = QueryParser.parseQueryToBundle(url.replace("#", "?"));
                    } else {
                        values = null;
                    }
                } else {
                    values = null;
                }
            }

            // A recognized redirect ends the activity with RESULT_OK and the parsed values.
            if (values != null) {
                AccountLogger.logDebug(TAG, "it's redirect url");
                finishWithResult(resultOk, values);
                return true;
            }
            return handleExternalUrl(url);
        }

        /**
         * Returns false to let the WebView load the URL and true to block it; it starts no
         * activity itself. A URI that cannot be parsed, and any URL matching schemePattern, are
         * loaded. Other URIs are blocked only when no activity resolves them.
         */
        public final boolean handleExternalUrl(String url)
        {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                AccountLogger.logError("shouldOverrideUrl", "Bad URI " + url + ": " + e.getMessage());
                return false;
            }

            if (schemePattern.matcher(url).matches()) {
                return false;
            }

            ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo == null) {
                AccountLogger.logWarn(TAG, "this is strange url: " + url);
                return true;
            }
            return false;
        }

        /**
         * While the activity is still running, the error page is shown and webLoadFinished is set.
         * That stops onPageFinished from injecting the timing script for the failed page. The
         * failure is reported once, and the error is logged in every case.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (!AuthorizeActivity.this.isFinishing()) {
                errorPageLayout.setVisibility(View.VISIBLE);
                webLoadFinished.set(true);
                jsBridge.currentUrl = failingUrl;
                jsBridge.sendError(description);

            }
            AccountLogger.logError(TAG, " error : " + description + "\t url: " + failingUrl);
        }

        /**
         * Asks the user whether to continue past a certificate error. The English strings are used
         * when the localized resources cannot be loaded. "Back" is used for cancel only when a
         * lookup throws.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error)
        {
            AccountLogger.logDebug(TAG, "---------onReceivedSslError----------");
            String title = "Warning";
            String message = "There are problems with the security certificate for this site.";
            String ok = "Continue";
            String cancel;

            try {
                title = AuthorizeActivity.this.getString(R.string.vivo_account_web_ssl_error_title);
                message = AuthorizeActivity.this.getString(R.string.vivo_account_web_ssl_error_content);
                ok = AuthorizeActivity.this.getString(R.string.vivo_account_web_ssl_error_continue);
                cancel = AuthorizeActivity.this.getString(R.string.vivo_account_web_ssl_error_exit);

            } catch (Exception e) {
                e.printStackTrace();

                cancel = "Back";
            }

            SslErrorDialog dialog = new SslErrorDialog(AuthorizeActivity.this);
            dialog.title = title;
            dialog.message = message;
            // Proceeding tells the handler to continue loading.
            SslProceedListener proceedListener = new SslProceedListener(handler);
            dialog.positiveText = ok;
            dialog.proceedListener = proceedListener;
            // On cancel the load is aborted, and "SSLError" is reported unless this page already
            // reported an outcome. Setting webLoadFinished afterwards also stops the timing script
            // from being injected.
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    if (handler != null) {
                        handler.cancel();
                    }
                    if (view != null) {
                        if (jsBridge != null) {
                            if (!webLoadFinished.get()) {
                                jsBridge.currentUrl = view.getUrl();
                                jsBridge.sendError("SSLError");
                            }
                        }
                    }
                    webLoadFinished.set(true);
                }
            };
            dialog.negativeText = cancel;
            dialog.cancelListener = cancelListener;
            dialog.show();

        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            if (view == null) {
                return;
            }
            AccountLogger.logDebug(TAG, "---onPageFinished---" + "view.getProgress()=" + view.getProgress() + "\tmIsWebLoadFinished" +
                    "=" +
                    "" + webLoadFinished.get() + "\turl=" +
                    "" + url);

            // Makes the WebView visible again after the retry handler hid it.
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }

            // The timing script is injected only once the page reaches 100 and nothing has been
            // reported yet. The flag is set before injecting, so a repeated finish callback for
            // the same page does not inject twice.
            if (view.getProgress() == 100 && !webLoadFinished.get()) {
                AccountLogger.logDebug(TAG, "---------page finished, inject timing js--------------");
                webLoadFinished.set(true);
                jsBridge.currentUrl = url;

                // The page's timing object comes back through JsBridge.sendResource.
                view.loadUrl("javascript:android.sendResource(JSON.stringify(window.performance.timing));");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            AccountLogger.logDebug(TAG, "---onPageStarted---");
            // A new page starts with no reported outcome.
            webLoadFinished.set(false);
        }
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AccountLogger.logDebug(TAG, "on newIntent");
    }


    @Override
    public final void onBackPressed()
    {
        // Back steps through WebView history first and cancels the authorization only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult(RESULT_CANCELED, null);

        }
    }

    /**
     * Puts serverResult's entries into the result intent and sets the result code. If a listener
     * is still held, it gets the result and the outcome is reported. Cookies are then cleared
     * unless keepCookie is set, and the activity finishes.
     */
    public final void finishWithResult(int result, Bundle serverResult)
    {
        Intent intent = new Intent();
        if (serverResult != null) {
            intent.putExtras(serverResult);
        }
        setResult(result, intent);
        if (this.oauthResponse != null) {
            try {
                // A cancel sends the user-abort callback and a failure report whose code depends
                // on authFrom.
                if (result == RESULT_CANCELED) {
                    callbackFailed();
                    if (this.authFrom == 1) {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(3, false);
                    } else {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(4, false);
                    }
                } else {
                    try {
                        if (this.oauthResponse.response != null) {
                            this.oauthResponse.response.onEndLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AccountLogger.logException("VivoOauthResponse", "", e);
                    }
                    OauthResult oauthResult = new OauthResult();
                    // Either value may be absent: a code redirect carries "code" and a fragment
                    // redirect carries "access_token".
                    String accessToken = serverResult.getString("access_token");
                    String code = serverResult.getString("code");
                    oauthResult.setAccesstoken(accessToken);
                    String expiresIn;
                    // A missing or non-numeric expires_in falls back to 0; for example, "3600"
                    // becomes 3600.
                    try {
                        expiresIn = serverResult.getString("expires_in");
                        oauthResult.setExpireIn(Integer.parseInt(expiresIn));
                    } catch (Exception e) {
                        e.printStackTrace();
                        oauthResult.setExpireIn(0);
                    }
                    oauthResult.setScope(serverResult.getString("scope"));
                    oauthResult.setCode(code);

                    // With neither a token nor a code, the redirect is treated as an error, and
                    // the server's "error" value becomes the message. For example,
                    // "?error=access_denied" gives the message "access_denied".
                    if ((TextUtils.isEmpty(accessToken)) && (TextUtils.isEmpty(code))) {
                        oauthResult.setStatusCode(Oauth.STATUS.STATUS_OTHER_ERROR);
                        String errorMsg = serverResult.getString("error");
                        oauthResult.setStatusMsg(errorMsg);
                    } else {
                        oauthResult.setStatusCode(Oauth.STATUS.STATUS_SUCCESS);
                        oauthResult.setStatusMsg("Success: oauth success");
                    }

                    if (this.oauthResponse.response != null) {
                        try {
                            this.oauthResponse.response.onResult(oauthResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AccountLogger.logException("VivoOauthResponse", "", e);
                        }
                    }
                    AccountLogger.logDebug(TAG, "oncallback success");
                    if (this.authFrom == 1) {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(3, false);
                    } else {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(1, false);
                    }
                }
            } catch (Exception e) {
                AccountLogger.logException(TAG, "", e);
            }
            // Cleared so onDestroy does not send a second, abort callback.
            this.oauthResponse = null;
        }

        if (!this.keepCookie) {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }
        finish();
    }

    /**
     * The WebView is detached from its parent before it is destroyed. If the activity goes away
     * before any result was delivered, the listener still receives the user-abort result.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        ViewParent webParentView;
        if (this.webView != null) {
            webParentView = this.webView.getParent();
            if ((webParentView != null) && (webParentView instanceof ViewGroup)) {
                ((ViewGroup) webParentView).removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        if (this.oauthResponse != null) {
            callbackFailed();
        }
        AccountLogger.logDebug(TAG, "onDestory");
        this.oauthResponse = null;
    }

    /**
     * Sends a user-abort result to the held listener. onEndLoading and onResult each run in their
     * own try, so a failure in the first does not skip the second. Callers clear oauthResponse
     * afterwards; this method leaves it set.
     */
    public final void callbackFailed()
    {
        if (this.oauthResponse != null) {
            OauthResult oauthResult = new OauthResult();
            oauthResult.setStatusCode(Oauth.STATUS.STATUS_USER_ABORT);
            oauthResult.setStatusMsg("Error: Oauth abort by user");

            try {
                if (this.oauthResponse.response != null) {
                    this.oauthResponse.response.onEndLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AccountLogger.logException("VivoOauthResponse", "", e);
            }

            try {
                if (this.oauthResponse.response != null) {
                    this.oauthResponse.response.onResult(oauthResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AccountLogger.logException("VivoOauthResponse", "", e);
            }
            AccountLogger.logDebug(TAG, "onFailedCallback result: " + oauthResult);
        } else {
            AccountLogger.logError(TAG, "call back is null");
        }
    }

}
