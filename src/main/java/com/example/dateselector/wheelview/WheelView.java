/*
 * Draws a wheel picker from a WheelAdapter and turns vertical drags into index changes. onMeasure
 * sizes the view from the text size, the adapter's longest item and visibleItems. onDraw paints
 * the rows around currentItem. onTouchEvent turns each full item height of movement into a call to
 * setCurrentItem, which wraps or ignores out-of-range indexes and notifies the listeners. Setting
 * a new adapter leaves currentItem as it was.
 */
package com.example.dateselector.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: draws the visible items of its adapter around the current one (highlighted)
 * and moves the current item by one for each item height dragged.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private boolean cyclic;
    /**
     * Rows from -visibleItems/2 to +visibleItems/2 are drawn, so an even count such as 4 still
     * draws 5 rows (-2 to 2).
     */
    private int visibleItems = 5;
    private int currentItem;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 sp text, so the size in pixels follows the user's font scale; itemHeight is twice
        // this size.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. Listeners hear
     * of every change.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call does nothing, and currentItem keeps its value.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps both ways: with a count of 7, index -1 gives ((-1 % 7) + 7) % 7 = 6, and index
            // 9 gives 2.
            index = ((index % count) + count) % count;
        }
        // Setting the same index calls no listener and causes no redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    public String getCurrentItemId() {
        return adapter == null ? null : adapter.getCurrentId(currentItem);
    }

    private float itemHeight() {
        // Each row is two text heights tall, e.g. 32 px at a text size of 16 px.
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        // The width allows one text size per character of the longest item, or six characters when
        // the adapter gives no positive length.
        int width = (int) (textPaint.getTextSize() * (maxLength > 0 ? maxLength : 6));
        int height = (int) (itemHeight() * visibleItems);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        for (int offset = -visibleItems / 2; offset <= visibleItems / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // The baseline is moved down by a third of the text size, so the glyphs sit about
            // centred on each row's middle.
            canvas.drawText(text, getWidth() / 2f, centerY + offset * itemHeight + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // The cast truncates toward zero, so a drag of 1.5 rows gives 1 step. The
                // remainder carries over because lastY moves by whole rows only.
                int steps = (int) (dy / itemHeight());
                if (steps != 0) {
                    lastY += steps * itemHeight();
                    // Dragging down (positive dy) moves to an earlier item; e.g. a drag of 2 rows
                    // down from item 5 calls setCurrentItem(3).
                    setCurrentItem(currentItem - steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
