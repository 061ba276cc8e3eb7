// Stand-in for the Flutter embedding (io.flutter.embedding.engine.dart): runs no Dart; records that an
// entrypoint was started and serves as the engine's BinaryMessenger (a table of host handlers by
// channel; see BinaryMessenger).
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    /** Starts the entrypoint once; later calls are ignored, as with a real engine. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint == null) {
            entrypoint = dartEntrypoint;
        }
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        BinaryReply reply = callback != null ? callback : r -> { };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** "main" of the app's bundled Dart code. */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
