/*
 * Gives Flutter native TextView platform views. Flutter calls create for each embedded view, and
 * the factory wraps a new TextView whose id is the view id and whose text is the decoded creation
 * arguments.
 */
package com.zkzx.flutter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Native text views for Flutter pages ("plugins.test/view"). Each view shows the creation arguments
 * the Flutter side passed, as text.
 */
public class TextPlatformViewFactory extends PlatformViewFactory {

    /**
     * The codec decodes the arguments Flutter sends with each create request before they reach
     * create.
     */
    public TextPlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new TextPlatformView(context, viewId, args);
    }

    private static class TextPlatformView implements PlatformView {
        private final TextView textView;

        TextPlatformView(Context context, int viewId, Object args) {
            textView = new TextView(context);
            textView.setId(viewId);
            // A null argument shows as empty text rather than the string "null" that
            // String.valueOf gives for null.
            textView.setText(args == null ? "" : String.valueOf(args));
        }

        @Override
        public View getView() {
            return textView;
        }

        @Override
        public void dispose() {
        }
    }
}
