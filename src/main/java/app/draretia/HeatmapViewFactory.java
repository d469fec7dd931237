/*
 * Creates a HeatmapPlatformView for each platform view request, decoding the creation arguments
 * with the standard message codec and passing on the messenger so each view can open its own
 * channel.
 */
package app.draretia;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class HeatmapViewFactory extends PlatformViewFactory {

    public final BinaryMessenger messenger;

    public HeatmapViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public final PlatformView create(Context context, int viewId, Object args) {
        // args is cast without a check; null passes through, and the view then uses its defaults.
        return new HeatmapPlatformView(context, (Map<String, Object>) args, messenger);
    }
}
