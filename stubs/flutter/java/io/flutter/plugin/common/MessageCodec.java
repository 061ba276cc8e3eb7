// Stand-in for the Flutter embedding (io.flutter.plugin.common): a message codec. Messages stay Java
// objects in this stand-in, so a codec only names the format; it encodes nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
