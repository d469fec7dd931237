// Stand-in for the Flutter engine's BinaryMessenger (the Flutter embedding is not served).
// Channels register their handlers here by name; what native code sends to Dart is recorded.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    void send(String channel, String method, Object arguments);
}
