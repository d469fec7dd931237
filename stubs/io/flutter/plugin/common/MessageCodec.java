// Stand-in for the Flutter embedding's MessageCodec (values pass between the stand-in's
// channels as Java objects, so the codec is only a marker).
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
