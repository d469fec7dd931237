// Stand-in for the Flutter engine's DartExecutor. There is no Dart here: the host's part
// (a test or the start command) delivers calls to the handlers registered by channel name,
// and every message native code sends to Dart is kept in order in `toDart`.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    /** One message from native code to Dart: a channel, a method (or "event") and its arguments. */
    public static final class Message {
        public final String channel;
        public final String method;
        public final Object arguments;

        Message(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    public final Map<String, Object> handlers = new LinkedHashMap<>();
    public final List<Message> toDart = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, String method, Object arguments) {
        toDart.add(new Message(channel, method, arguments));
    }

    /** Host side: delivers a Dart call to the channel's handler; false when none is registered. */
    public boolean invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) return false;
        ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }

    /** Host side: Dart listens on an event channel; each event is kept as an "event" message. */
    public boolean listenFromDart(final String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) return false;
        ((EventChannel.StreamHandler) handler).onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                send(channel, "event", event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                send(channel, "error", errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
                send(channel, "endOfStream", null);
            }
        });
        return true;
    }
}
