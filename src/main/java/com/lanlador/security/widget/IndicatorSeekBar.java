package com.lanlador.security.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * A time-of-day seek bar for leave requests: the day in half-hour steps (00:00 … 23:30), with the
 * chosen time ("HH:mm") drawn above the thumb.
 */
public class IndicatorSeekBar extends SeekBar {
    private static final int STEP_MINUTES = 30;
    private static final int STEPS = 24 * 60 / STEP_MINUTES;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener listener;

    /** Told of every change: the step, its time as "HH:mm", and whether the user dragged. */
    public interface OnValueChangeListener {
        void onValueChanged(int progress, String value, boolean fromUser);
    }

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(STEPS - 1);
        textPaint.setColor(Color.parseColor("#FF2F7BE5"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Room above the track for the indicator text.
        int textHeight = (int) Math.ceil(textPaint.getFontSpacing());
        setPadding(getPaddingLeft(), getPaddingTop() + textHeight, getPaddingRight(), getPaddingBottom());
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onValueChanged(progress, getValue(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnSeekBarChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** The chosen time as "HH:mm". */
    public String getValue() {
        int minutes = getProgress() * STEP_MINUTES;
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Moves the thumb to a time given as "HH:mm" (rounded down to its half hour). */
    public void setDefaultTime(String minute) {
        String[] parts = minute.split(":");
        int minutes = Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        setProgress(minutes / STEP_MINUTES);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
        canvas.drawText(getValue(), x, -textPaint.ascent(), textPaint);
    }
}
