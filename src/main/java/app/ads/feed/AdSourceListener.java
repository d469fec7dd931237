/*
 * Logs each ad source's bidding and loading events and sends four of them to Flutter through
 * AdEventReporter: bidding filled, bidding fail, load filled and load fail. The attempt callbacks
 * only log. The channel and slot id are fixed at construction, so every source a listener hears
 * about is reported under the same channel and slot.
 */
package app.ads.feed;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

import reporting.AdEventReporter;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * 联盟广告源竞价/加载事件监听器。
 *
 * 每个广告源的竞价、加载成功/失败都会回调这里：记录日志，并把竞价/加载结果上报给 Flutter。
 */
public final class AdSourceListener implements ATAdSourceStatusListener {
    public final String logTag;
    public final BinaryMessenger messenger;
    public final String channel;
    public final String slotId;

    public AdSourceListener(String logTag, BinaryMessenger messenger, String channel, String slotId) {
        this.logTag = logTag;
        this.messenger = messenger;
        this.channel = channel;
        this.slotId = slotId;
    }

    /**
     * Joins the code and the full error info with one space. A null error gives an empty string,
     * so the log concatenation still works.
     */
    public static String describeError(AdError error) {
        return error != null ? error.getCode() + " " + error.getFullErrorInfo() : "";
    }

    /**
     * A null info logs as "?". String.valueOf turns a null network name into the text "null"
     * instead of throwing.
     */
    public static String networkName(ATAdInfo info) {
        return info != null ? String.valueOf(info.getNetworkName()) : "?";
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo info) {
        //  广告源开始加载
        Log.d(logTag, "source load attempt: " + networkName(info));
    }

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo info) {
        //  广告源开始竞价
        Log.d(logTag, "source bidding attempt: " + networkName(info));
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo info) {
        //  广告源竞价填充
        Log.d(logTag, "source bidding filled: " + networkName(info)
                + " ecpm=" + (info != null ? info.getEcpm() : "?"));
        // Success events pass a null error. Failure events below pass the SDK error so Flutter can
        // tell the two apart.
        AdEventReporter.report(messenger, channel, slotId, "biddingFilled", info, null);
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo info, AdError error) {
        //  广告源竞价失败
        Log.w(logTag, "source bidding fail: " + networkName(info)
                + " networkSlot=" + (info != null ? info.getNetworkPlacementId() : "?")
                + " " + describeError(error));
        // The event name strings are the contract with the Flutter side. Renaming one changes what
        // Flutter receives.
        AdEventReporter.report(messenger, channel, slotId, "biddingFail", info, error);
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo info) {
        //  广告源加载填充
        Log.d(logTag, "source load filled: " + networkName(info));
        AdEventReporter.report(messenger, channel, slotId, "loadFilled", info, null);
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo info, AdError error) {
        //  广告源加载失败
        Log.w(logTag, "source load fail: " + networkName(info)
                + " networkSlot=" + (info != null ? info.getNetworkPlacementId() : "?")
                + " " + describeError(error));
        AdEventReporter.report(messenger, channel, slotId, "loadFail", info, error);
    }

}
