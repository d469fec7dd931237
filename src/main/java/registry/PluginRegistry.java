package registry;

import java.util.ArrayList;
import java.util.List;

import app.overlay.MethodHandler;

/**
 * The method-channel handlers in dispatch order. MainActivity.onCreate fills it with the shared
 * handlers and then the variant's.
 */
public final class PluginRegistry {
    public static List<MethodHandler> plugins = new ArrayList<>();
}
