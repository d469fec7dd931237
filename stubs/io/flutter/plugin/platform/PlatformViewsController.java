// Stand-in for the Flutter embedding's PlatformViewsController. It keeps the registered factories
// and, for the host's part, creates a view by type with its creation params as Dart would.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformViewsController implements PlatformViewRegistry {
    public final Map<String, PlatformViewFactory> factories = new LinkedHashMap<>();
    public final Map<Integer, PlatformView> views = new LinkedHashMap<>();

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    }

    /** Host side: Dart asks for a view of this type; returns null for an unknown type. */
    public PlatformView createView(Context context, String viewTypeId, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) return null;
        int id = views.size();
        PlatformView view = factory.create(context, id, creationParams);
        views.put(id, view);
        return view;
    }

    public void disposeAll() {
        for (PlatformView view : views.values()) view.dispose();
        views.clear();
    }
}
