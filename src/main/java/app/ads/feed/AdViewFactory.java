/*
 * Turns Flutter's platform-view creation requests into SelfBannerView instances, reading sizes,
 * corner radius and colors from the creation-argument map, with defaults for anything missing or
 * of the wrong type. It also owns two static maps keyed by slot id that other classes share:
 * BannerPreloadTask checks preloadCache before it requests, and SelfBannerView registers itself in
 * activeBanners.
 */
package app.ads.feed;

import android.content.Context;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdViewFactory extends PlatformViewFactory {
    // 预加载缓存，按 slotId 索引
    public static final ConcurrentHashMap<String, Object> preloadCache = new ConcurrentHashMap<>();
    // 当前存活的 SelfBannerView，按 slotId 索引
    public static final ConcurrentHashMap<String, Object> activeBanners = new ConcurrentHashMap<>();

    public final MainActivity activity;
    public final BinaryMessenger messenger;

    public AdViewFactory(MainActivity activity, BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Non-map args become an empty map, so every lookup below falls back to its default.
        Map<String, Object> p = args instanceof Map ? (Map<String, Object>) args : new HashMap<String, Object>();
        // A missing slotId becomes an empty string, which SelfBannerView rejects before it calls
        // SDK init.
        String slotId = p.get("slotId") != null ? p.get("slotId").toString() : "";
        double widthDp = p.get("widthDp") instanceof Number ? ((Number) p.get("widthDp")).doubleValue() : 0;
        double heightDp = p.get("heightDp") instanceof Number ? ((Number) p.get("heightDp")).doubleValue() : 0;
        double radiusDp = p.get("radiusDp") instanceof Number ? ((Number) p.get("radiusDp")).doubleValue() : 0;
        // Absent colors default to an opaque white background and a fully transparent stroke.
        int bgColor = p.get("backgroundColor") instanceof Number ? ((Number) p.get("backgroundColor")).intValue() : 0xFFFFFFFF;
        int borderColor = p.get("strokeColor") instanceof Number ? ((Number) p.get("strokeColor")).intValue() : 0x00000000;
        return new SelfBannerView(activity, messenger, viewId, slotId, widthDp, heightDp, radiusDp, bgColor, borderColor);
    }
}
