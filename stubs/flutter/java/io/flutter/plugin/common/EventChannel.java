// Stand-in for the Flutter embedding (io.flutter.plugin.common): a named stream of events to Dart. The
// Dart side subscribes by sending MethodCall("listen", args) and unsubscribes with
// MethodCall("cancel", args); in this stand-in every event the host emits goes to the reply callback
// of that "listen" message.
package io.flutter.plugin.common;

public final class EventChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, reply::reply);
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
                reply.reply(null);
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
