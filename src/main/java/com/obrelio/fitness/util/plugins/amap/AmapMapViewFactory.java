package com.obrelio.fitness.util.plugins.amap;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Creates one AMap view for each Flutter platform-view request; creation args are decoded with
 * the standard codec.
 */
public class AmapMapViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;

    public AmapMapViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int viewId, Object args) {
        return new AmapMapView(context, viewId, (Map<String, Object>) args, messenger);
    }
}
