// Stand-in for the Flutter embedding (io.flutter.plugin.common): the message bus between the host and
// Dart. No Dart runs here and nothing is encoded to bytes: messages stay Java objects, and send()
// delivers straight to the host handler set for the channel, as a message from the Dart side would
// arrive. That is how a caller (a test) plays the Dart side of a channel.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sets (or, with null, clears) the host handler of a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Delivers message to the channel's host handler; callback gets the reply (null when no handler). */
    void send(String channel, Object message, BinaryReply callback);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
