package com.lanlador.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A sheet that slides its content up over what lies below it. It rests in one of three places:
 * OPENED (content at the top), CLOSED (content from half the height down) or EXIT (content
 * moved out below the bottom edge). It starts at EXIT; a vertical drag moves it and it settles at
 * the nearest place when released.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, CLOSED, OPENED
    }

    public interface OnScrollChangedListener {
        /** 0 at EXIT, 1 at OPENED. */
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        /** The content's top, in pixels from this layout's top. */
        void onChildScroll(int top);
    }

    private static final long SETTLE_MS = 250;

    private OnScrollChangedListener listener;
    private Status status = Status.EXIT;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downY;
    private int downTop;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToOpen() {
        settle(Status.OPENED);
    }

    public void setToClosed() {
        settle(Status.CLOSED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveTo(topOf(status));
    }

    private int topOf(Status target) {
        switch (target) {
            case OPENED:
                return 0;
            case CLOSED:
                return getHeight() / 2;
            default:
                return getHeight();
        }
    }

    /** The content's top is kept as a negative scroll, so the content itself never re-lays out. */
    private int contentTop() {
        return -getScrollY();
    }

    private void moveTo(int top) {
        top = Math.max(0, Math.min(getHeight(), top));
        scrollTo(0, -top);
        if (listener != null) {
            listener.onChildScroll(top);
            listener.onScrollProgressChanged(getHeight() == 0 ? 0 : 1f - (float) top / getHeight());
        }
    }

    private void settle(Status target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(contentTop(), topOf(target));
        animator.setDuration(SETTLE_MS);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                status = target;
                if (listener != null) {
                    listener.onScrollFinished(target);
                }
            }
        });
        animator.start();
    }

    /** Touches below the content's top belong to the content until they become a vertical drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downTop = contentTop();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= downTop && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the content starts a drag; the empty area above lets it through.
                return ev.getY() >= contentTop();
            case MotionEvent.ACTION_MOVE:
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    downTop = contentTop();
                    downY = ev.getY();
                }
                moveTo(downTop + (int) (ev.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle(nearest(contentTop()));
                return true;
            default:
                return true;
        }
    }

    private Status nearest(int top) {
        Status best = Status.EXIT;
        for (Status candidate : Status.values()) {
            if (Math.abs(topOf(candidate) - top) < Math.abs(topOf(best) - top)) {
                best = candidate;
            }
        }
        return best;
    }
}
