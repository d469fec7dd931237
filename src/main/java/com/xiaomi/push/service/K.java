package com.xiaomi.push.service;

import android.os.SystemClock;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import app.ads.feed.FeedAdView;
import app.ads.feed.SelfBannerView;

/**
 * Native ad load listener with two roles: the first load of a feed view (FeedLoader), or the
 * refresh of a self-rendered banner (TakuChannel "selfBannerRefresh"), whose ATNative sits in a
 * one-element holder filled in the same expression that creates this listener.
 */
public final class K implements ATNativeNetworkListener {

    /** A FeedAdView or a SelfBannerView. */
    public final Object owner;
    /** The feed slot id, or the ATNative[] holder of a refresh. */
    public final Object state;
    /** elapsedRealtime of the request, for the logged load time. */
    public final long reqTime;

    public K(FeedAdView owner, long reqTime, String slotId) {
        this.owner = owner;
        this.state = slotId;
        this.reqTime = reqTime;
    }

    public K(SelfBannerView owner, ATNative[] holder, long reqTime) {
        this.owner = owner;
        this.state = holder;
        this.reqTime = reqTime;
    }

    @Override
    public void onNativeAdLoaded() {
        long loadMs = SystemClock.elapsedRealtime() - reqTime;
        if (owner instanceof FeedAdView) {
            FeedAdView view = (FeedAdView) owner;
            Log.d("TakuFeedView", "feed loaded id=" + view.viewId + " slot=" + state + " in " + loadMs + "ms");
            FeedAdView.renderAd(view);
            return;
        }
        SelfBannerView view = (SelfBannerView) owner;
        ATNative atNative = ((ATNative[]) state)[0];
        NativeAd ad = atNative.getNativeAd();
        view.pending = false;
        Log.d("TakuSelfBanner", "refresh loaded id=" + view.viewId + " in " + loadMs + "ms");
        // A disposed view takes no new ad; an empty fill keeps the ad on show.
        if (view.disposed || ad == null || ad.getAdMaterial() == null) {
            if (ad != null) {
                try { ad.destory(); } catch (Throwable ignored) {}
            }
            return;
        }
        NativeAd old = view.nativeAd;
        view.atNative = atNative;
        view.nativeAd = ad;
        if (old != null) {
            try { old.destory(); } catch (Throwable ignored) {}
        }
        view.container.removeAllViews();
        view.renderAd();
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        String info = error != null ? error.getFullErrorInfo() : "null";
        if (owner instanceof FeedAdView) {
            FeedAdView view = (FeedAdView) owner;
            Log.w("TakuFeedView", "feed load fail id=" + view.viewId + " " + info);
            // With no ad to show, the slot collapses.
            view.notifyHeight(0);
            return;
        }
        SelfBannerView view = (SelfBannerView) owner;
        // The banner keeps its current ad and may be refreshed again.
        view.pending = false;
        Log.w("TakuSelfBanner", "refresh fail id=" + view.viewId + " " + info);
    }
}
