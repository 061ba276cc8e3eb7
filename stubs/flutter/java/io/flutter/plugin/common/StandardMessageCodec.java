// Stand-in for the Flutter embedding (io.flutter.plugin.common): the standard codec, as a name only
// (see MessageCodec).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
