// Stand-in for the Flutter embedding (io.flutter.plugin.platform): where view factories are registered.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {

    /** @return false when a factory is already registered for viewTypeId. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
