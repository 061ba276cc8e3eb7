// Stand-in for the Flutter embedding (io.flutter.embedding.android): only the render mode of a Flutter
// view is used by the host (no Flutter UI is rendered here).
package io.flutter.embedding.android;

public final class FlutterView {

    private FlutterView() {
    }

    public enum RenderMode {
        surface, texture
    }
}
