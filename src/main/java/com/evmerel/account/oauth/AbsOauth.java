/*
 * Holds the shared state of an OAuth flow and builds its signed authorize URL. The constructor
 * takes the application context from the activity in the config's weak reference and creates a
 * handler on the main looper. configure sets the response type and writes the scope into that same
 * config, and buildAuthorizeUrl reads both back from there. callback and incremental are read by
 * result runnables such as ErrorCallbackRunnable to decide whether and how a result is delivered.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.md5.Wave;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsOauth {
    public final Handler mainHandler;
    public final Oauth.OauthConfig config;
    public final WeakReference<Activity> activityRef;
    public Context context;
    public OauthCallback callback;
    public String responseType;
    public boolean incremental = false;

    public AbsOauth(Oauth.OauthConfig oauthConfig) {
        this.config = oauthConfig;
        this.activityRef = oauthConfig.mActivity;

        // context stays null when the activity reference is missing or already cleared, and
        // buildAuthorizeUrl needs it set to read the locale.
        if (this.activityRef != null && this.activityRef.get() != null) {
            this.context = this.activityRef.get().getApplicationContext();
        }
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void configure(String responseType, String scope) {
        this.responseType = responseType;
        this.config.mScope = scope;
    }
    public void clearCallback() {
        this.callback = null;
    }

    public final String buildAuthorizeUrl(Oauth.OauthConfig oauthConfig) {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", oauthConfig.mAppID);
        params.put("redirect_uri", oauthConfig.mRedirectUrl);
        // Concatenation turns a null responseType into the text "null", so unlike other null
        // values it is not skipped below.
        params.put("response_type", "" + responseType);
        params.put("scope", oauthConfig.mScope);
        params.put("oauth_page_type", String.valueOf(oauthConfig.mOauthPageType));
        params.put("slient_authorized", oauthConfig.mSilentAuth ? "1" : "0");
        params.put("sign", oauthConfig.mSign);
        params.put("locale", this.context.getResources().getConfiguration().locale.toString());
        params.put("platform", "android");
        params.put("model", DeviceSystemInfo.getVivoDeviceName());
        String query = "";
        try {
            // HashMap has no fixed order, so parameter order in the query may differ between runs.
            // Entries with null or empty values are left out.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    query = query + "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each pair was written with a leading &, so replacing the first one with ? yields e.g.
        // "?client_id=x&scope=y". With no pairs the base URL is used alone.
        String authorizeUrl = query.equals("") ? "https://passport.example/oauth/v2/authorize" : Logger.concat("https://passport.example/oauth/v2/authorize", query.replaceFirst("&", "?"));
        // The finished URL goes to Wave.a. Its result, prefixed with "&s=", is passed with the URL
        // to a_2.l for the returned value.
        String signature = Wave.a(this.context, authorizeUrl);
        String signParam = "&s=" + signature;
        return android.support.v4.media.a_2.l(authorizeUrl, signParam);
    }
    
}
