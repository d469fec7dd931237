/*
 * Starts a web-view OAuth authorization by launching the authorize activity with the request URL
 * and redirect target. It then relays that activity's loading and result events back to the
 * caller's callback. The events travel through an AIDL stub whose binder is packed into the launch
 * intent by a parcelable wrapper. clearCallback drops the caller's callback, after which any later
 * events are discarded.
 */
package com.evmerel.account.oauth.auth;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evmerel.account.aidl.WebviewOauthResponse;
import com.evmerel.account.oauth.AbsOauth;
import com.evmerel.account.oauth.AccountLogger;
import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.activity.AuthorizeActivity;

public final class WebviewOauth extends AbsOauth {
    public WebviewOauth(Oauth.OauthConfig config) {
        super(config);
    }

    @Override
    public final void configure(String responseType, String scope) {
        this.responseType = responseType;
        // The scope is written into the shared config before the authorize URL is built from that
        // config below.
        this.config.mScope = scope;
        // onStartLoading fires even when no activity is available and nothing gets launched.
        if (this.callback != null) {
            this.callback.onStartLoading();
        }
        // A missing or cleared activity reference means no authorize screen opens.
        if (this.activityRef != null && this.activityRef.get() != null) {
            Intent intent = new Intent(this.activityRef.get(), AuthorizeActivity.class);
            // SINGLE_TOP reuses an authorize activity already at the top of the task instead of
            // stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", buildAuthorizeUrl(this.config));
            intent.putExtra("redirect_uri", this.config.mRedirectUrl);
            intent.putExtra("auth_from", 2);
            intent.putExtra("keepcookie", this.config.mKeepCookies);
            if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                intent.putExtra("vvc_openid", (String) null);
                intent.putExtra("vvc_r", (String) null);
                intent.putExtra("keepcookie", false);
            }
            // Each launch gets a new stub holding this instance; the activity reports its events
            // back through it.
            intent.putExtra("webview_oauth_callback", new VivoOauthResponse(new OauthResponseCallback(this)));
            this.activityRef.get().startActivity(intent);
        }
    }

    @Override
    public final void clearCallback() {
        this.callback = null;
    }

    /** Carries the binder of an {@link OauthResponseCallback} to the authorize activity. */
    public static class VivoOauthResponse implements Parcelable {
        public static final Parcelable.Creator<VivoOauthResponse> CREATOR = new Parcelable.Creator<VivoOauthResponse>() {
            @Override
            public final VivoOauthResponse createFromParcel(Parcel parcel) {
                return new VivoOauthResponse(parcel);
            }

            @Override
            public final VivoOauthResponse[] newArray(int size) {
                return new VivoOauthResponse[size];
            }
        };
        public final WebviewOauthResponse response;

        public VivoOauthResponse(OauthResponseCallback callback) {
            this.response = callback;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Only the binder is written, and the reading side wraps it again, so no other state
            // crosses.
            parcel.writeStrongBinder(this.response.asBinder());
        }

        public VivoOauthResponse(Parcel parcel) {
            // asInterface returns the local stub itself within the same process, and a proxy
            // across processes.
            this.response = WebviewOauthResponse.Stub.asInterface(parcel.readStrongBinder());
        }

        @Override
        public final int describeContents() {
            return 0;
        }
    }

    /** Forwards loading and result events to the callback of the owning {@link WebviewOauth}. */
    public static final class OauthResponseCallback extends WebviewOauthResponse.Stub {
        public final String tag;
        public final WebviewOauth oauth;

        public OauthResponseCallback(WebviewOauth oauth) {
            this.tag = "WebviewOauth";
            this.oauth = oauth;
        }

        @Override
        public final void onEndLoading() {
            AccountLogger.logDebug(tag, "---onEndLoading");
            AccountLogger.logDebug(tag, "mRenference  is null = " + (oauth == null));
            AbsOauth owner = oauth;
            // The event is dropped when clearCallback has nulled the callback, so a caller that
            // cleared it gets no late event.
            if (owner != null && owner.callback != null) {
                AccountLogger.logInfo(tag, "onEndLoading");
                oauth.callback.onEndLoading();
            }
        }

        @Override
        public final void onResult(OauthResult result) {
            AccountLogger.logDebug(tag, "---onResult");
            AccountLogger.logDebug(tag, "mRenference  is null = " + (oauth == null));
            AbsOauth owner = oauth;
            if (owner != null && owner.callback != null) {
                AccountLogger.logInfo(tag, "onResult");
                oauth.callback.onResult(result);
            }
        }

        @Override
        public final void onStartLoading() {
            AccountLogger.logDebug(tag, "---onstartLoading");
            AccountLogger.logDebug(tag, "mRenference  is null = " + (oauth == null));
            AbsOauth owner = oauth;
            if (owner != null && owner.callback != null) {
                AccountLogger.logInfo(tag, "onStartLoading");
                oauth.callback.onStartLoading();
            }
        }
    }
}
