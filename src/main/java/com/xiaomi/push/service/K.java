package com.xiaomi.push.service;

import android.os.SystemClock;
import android.util.Log;

import app.ads.feed.FeedAdView;
import app.ads.feed.SelfBannerView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import reporting.AdEventReporter;

/**
 * Native-ad load listener of the feed view (renders the loaded ad) and of the self-rendered banner
 * (takes the new ad from the holder and renders it in place of the old one).
 */
public final class K implements ATNativeNetworkListener {
    public final FeedAdView feedView;
    public final SelfBannerView bannerView;
    public final ATNative[] holder;
    public final long reqTime;
    public final String slotId;

    public K(FeedAdView owner, long reqTime, String slotId) {
        this.feedView = owner;
        this.bannerView = null;
        this.holder = null;
        this.reqTime = reqTime;
        this.slotId = slotId;
    }

    public K(SelfBannerView view, ATNative[] holder, long reqTime) {
        this.feedView = null;
        this.bannerView = view;
        this.holder = holder;
        this.reqTime = reqTime;
        this.slotId = view.slotId;
    }

    @Override
    public void onNativeAdLoaded() {
        long ms = SystemClock.elapsedRealtime() - reqTime;
        if (feedView != null) {
            Log.d("TakuFeedView", "feed loaded id=" + feedView.viewId + " in " + ms + "ms");
            FeedAdView.renderAd(feedView);
            return;
        }
        SelfBannerView view = bannerView;
        view.pending = false;
        NativeAd ad = holder[0].getNativeAd();
        Log.d("TakuSelfBanner", "self banner loaded id=" + view.viewId + " in " + ms + "ms");
        if (ad == null) return;
        if (view.disposed) {
            ad.destory();
            return;
        }
        NativeAd old = view.nativeAd;
        view.nativeAd = ad;
        if (old != null) old.destory();
        view.renderAd();
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        Log.w(feedView != null ? "TakuFeedView" : "TakuSelfBanner", "native load fail slot=" + slotId + " "
                + (error != null ? error.getFullErrorInfo() : "null"));
        if (feedView != null) {
            AdEventReporter.report(feedView.messenger, "feed", slotId, "loadFail", null, error);
            // With no ad the slot collapses.
            feedView.notifyHeight(0);
            return;
        }
        bannerView.pending = false;
        AdEventReporter.report(bannerView.messenger, "selfBanner", slotId, "loadFail", null, error);
        // A banner still showing an earlier ad keeps it; a first load that fails collapses.
        if (bannerView.nativeAd == null) bannerView.notifyHeight(0);
    }
}
