// Stand-in for the Flutter embedding (io.flutter.plugin.platform): keeps an engine's platform view
// factories by view type.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** The factory registered for viewTypeId, or null; what a Flutter page embedding that type would use. */
    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
