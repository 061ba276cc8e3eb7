package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text that shows the entries of a list in turn, moving on every few seconds.
 */
public class ScrollTextView extends AppCompatTextView {
    private static final long INTERVAL = 3000;
    private final List<String> list = new ArrayList<>();
    private int index;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || list.isEmpty()) {
                return;
            }
            index = (index + 1) % list.size();
            setText(list.get(index));
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> data) {
        list.clear();
        list.addAll(data);
        index = 0;
        setText(list.isEmpty() ? "" : list.get(0));
    }

    public void startScroll() {
        stopScroll();
        scrolling = true;
        postDelayed(next, INTERVAL);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    /**
     * The entry shown now.
     */
    @Override
    public String getText() {
        // TextView calls this while it is still being built, before any text is set.
        CharSequence text = super.getText();
        return text == null ? "" : text.toString();
    }
}
