// Stand-in for the Taku (AnyThink) SDK's NativeAd: a self-render placeholder ad. prepare() makes the
// ad "shown" (impression callback) and wires the close view to the dislike callback.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class NativeAd {
    private final String placementId;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATAdInfo info;
    private boolean destroyed;

    NativeAd(String placementId) {
        this.placementId = placementId;
        this.material = new ATNativeMaterial();
        this.info = new ATAdInfo(placementId, null);
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public ATAdInfo getAdInfo() {
        return info;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** Puts the app's rendered view into the ad view (the SDK's own template view when null). */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        View content = selfRenderView;
        if (content == null) {
            content = new View(adView.getContext());
            content.setBackgroundColor(0xFF4A90D9);
        }
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        adView.removeAllViews();
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Registers the views; the impression is reported once the ad view has been prepared. */
    public void prepare(final ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        info = ATSDK.showInfo(placementId);
        final ATAdInfo shown = info;
        if (prepareInfo != null && prepareInfo.closeView != null) {
            prepareInfo.closeView.setOnClickListener(v -> {
                if (!destroyed && dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, shown);
            });
        }
        if (prepareInfo != null && prepareInfo.clickViews != null) {
            for (View v : prepareInfo.clickViews) {
                v.setOnClickListener(c -> {
                    if (!destroyed && eventListener != null) eventListener.onAdClicked(adView, shown);
                });
            }
        }
        ATSDK.post(() -> {
            if (!destroyed && eventListener != null) eventListener.onAdImpressed(adView, shown);
        });
    }

    public void destory() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
    }
}
