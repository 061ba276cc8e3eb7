// Stand-in for the Flutter embedding (io.flutter.plugin.common): the v1 plugin registry; a plugin gets
// its messenger from a Registrar.
package io.flutter.plugin.common;

public interface PluginRegistry {

    interface Registrar {
        BinaryMessenger messenger();
    }
}
