/*
 * Creates Flutter platform views for ad containers. Type 0 yields a BannerPlatformView and any
 * other type yields a FeedAdView. Both branches parse the same creation params from the map that
 * StandardMessageCodec decodes, with identical defaults, and pass them on with the activity and
 * messenger. applyBackground is the shared helper the views call to paint their container.
 */
package app.ads.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * 广告容器的 PlatformView 工厂。
 *
 * type 为 0 时创建横幅视图 [BannerPlatformView]，其余创建信息流视图 [FeedAdView]。
 * creationParams 提供 slotId、widthDp、heightDp、radiusDp、backgroundColor、strokeColor。
 */
public final class BannerViewFactory extends PlatformViewFactory {
    // Flutter 平台消息通道的二进制信使
    public final BinaryMessenger messenger;
    // 宿主 Activity
    public final MainActivity activity;
    /**
     * Fixed per factory, so each factory instance only ever produces one kind of view.
     */
    public final int type;

    public BannerViewFactory(MainActivity activity, BinaryMessenger messenger, int type) {
        super(StandardMessageCodec.INSTANCE);
        this.type = type;
        this.activity = activity;
        this.messenger = messenger;
    }


    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        switch (this.type) {
            case 0:
                // Non-map args leave params null, so every value takes its default: empty slot,
                // zero sizes, white background, no stroke. BannerPlatformView then logs invalid
                // params and never loads.
                Map<String, Object> params = args instanceof Map ? (Map<String, Object>) args : null;

                // Uses toString, so a numeric slot id such as 123 becomes "123".
                String slotId = params != null && params.get("slotId") != null
                        ? params.get("slotId").toString() : "";
                double widthDp = 0;
                // Accepting any Number covers both Dart ints and doubles, e.g. an int 320 becomes
                // 320.0. A missing or non-numeric value leaves 0.
                if (params != null && params.get("widthDp") instanceof Number) {
                    widthDp = ((Number) params.get("widthDp")).doubleValue();
                }
                double heightDp = 0;
                if (params != null && params.get("heightDp") instanceof Number) {
                    heightDp = ((Number) params.get("heightDp")).doubleValue();
                }

                double radius = 0;
                if (params != null && params.get("radiusDp") instanceof Number) {
                    radius = ((Number) params.get("radiusDp")).doubleValue();
                }

                int backgroundColor = Color.WHITE;
                if (params != null && params.get("backgroundColor") instanceof Number) {
                    // Large Dart ints arrive as Long, and intValue keeps the low 32 bits as ARGB.
                    // For example, 0xFFFFFFFF becomes -1, which is opaque white.
                    backgroundColor = ((Number) params.get("backgroundColor")).intValue();
                }

                // 0 means applyBackground draws no stroke.
                int strokeColor = 0;
                if (params != null && params.get("strokeColor") instanceof Number) {
                    strokeColor = ((Number) params.get("strokeColor")).intValue();
                }
                return new BannerPlatformView(activity, messenger, viewId, slotId, widthDp, heightDp, radius, backgroundColor, strokeColor);

            default:
                // Same parsing and defaults as the banner branch, passed to FeedAdView instead.
                Map<String, Object> params1 = args instanceof Map ? (Map<String, Object>) args : null;

                String slotId1 = params1 != null && params1.get("slotId") != null
                        ? params1.get("slotId").toString() : "";
                double widthDp1 = 0;
                if (params1 != null && params1.get("widthDp") instanceof Number) {
                    widthDp1 = ((Number) params1.get("widthDp")).doubleValue();
                }
                double heightDp1 = 0;
                if (params1 != null && params1.get("heightDp") instanceof Number) {
                    heightDp1 = ((Number) params1.get("heightDp")).doubleValue();
                }

                double radius1 = 0;
                if (params1 != null && params1.get("radiusDp") instanceof Number) {
                    radius1 = ((Number) params1.get("radiusDp")).doubleValue();
                }

                int backgroundColor1 = Color.WHITE;
                if (params1 != null && params1.get("backgroundColor") instanceof Number) {
                    backgroundColor1 = ((Number) params1.get("backgroundColor")).intValue();
                }

                int strokeColor1 = 0;
                if (params1 != null && params1.get("strokeColor") instanceof Number) {
                    strokeColor1 = ((Number) params1.get("strokeColor")).intValue();
                }
                return new FeedAdView(activity, messenger, viewId, slotId1, widthDp1, heightDp1, radius1, backgroundColor1, strokeColor1);
        }
    }

    public static void applyBackground(FrameLayout container, int bgColor, int strokeColor, double radiusDp) {
        DisplayMetrics dm = container.getResources().getDisplayMetrics();
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        if (strokeColor != 0) {
            // The stroke is half a dp, but at least 1px. At density 3.0 that is 1px (1.5
            // truncated); at density 1.0, 0.5 truncates to 0 and is raised to 1.
            background.setStroke(Math.max(1, (int) (0.5 * dm.density)), strokeColor);
        }
        if (radiusDp > 0) {
            // Uses the same dp-to-px radius as BannerPlatformView's outline clip, so the painted
            // corners match the clipped ones.
            background.setCornerRadius((float) (radiusDp * dm.density));
        }
        container.setBackground(background);
    }
}
