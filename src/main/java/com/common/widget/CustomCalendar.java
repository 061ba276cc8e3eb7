package com.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * One month of a range calendar. The first tap on a day starts a range, a tap on the same or a
 * later day ends it (an earlier day starts it anew), and the next tap starts a new range. After
 * each tap the listener gets the range's first and last day ("yyyy-MM-dd"; the last is null while
 * only the start is chosen). Each day cell carries its date as tag.
 */
public class CustomCalendar extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_SELECTED = Color.parseColor("#FF2F7BE5");
    private static final int COLOR_IN_RANGE = Color.parseColor("#FFD6E6FB");
    private static final int COLOR_TEXT = Color.parseColor("#FF333333");

    private int year;
    private int month;
    private String firstDay;
    private String lastDay;
    private OnCalendarClickListener listener;
    private final TextView titleView;
    private final LinearLayout daysLayout;

    public interface OnCalendarClickListener {
        void onCalendarClick(int year, int month, String firstDay, String lastDay);
    }

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setPadding(0, dp(8), 0, dp(8));
        addView(titleView);
        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            week.addView(cell(name), new LayoutParams(0, dp(32), 1));
        }
        addView(week);
        daysLayout = new LinearLayout(context);
        daysLayout.setOrientation(VERTICAL);
        addView(daysLayout);
    }

    /**
     * Shows the month given as "yyyy年MM月". Showing another month clears the chosen range.
     */
    public void setCalendarMoth(String monthLabel) {
        int newYear = Integer.parseInt(monthLabel.substring(0, monthLabel.indexOf('年')));
        int newMonth = Integer.parseInt(monthLabel.substring(monthLabel.indexOf('年') + 1, monthLabel.indexOf('月')));
        if (newYear != year || newMonth != month) {
            firstDay = null;
            lastDay = null;
        }
        year = newYear;
        month = newMonth;
        titleView.setText(monthLabel);
        buildDays();
    }

    public void setCalendarOnClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Clears the chosen range without telling the listener. */
    public void resetCalendarMoth() {
        firstDay = null;
        lastDay = null;
        buildDays();
    }

    private void onDayClick(String day) {
        if (firstDay == null || lastDay != null || day.compareTo(firstDay) < 0) {
            firstDay = day;
            lastDay = null;
        } else {
            lastDay = day;
        }
        buildDays();
        if (listener != null) {
            listener.onCalendarClick(year, month, firstDay, lastDay);
        }
    }

    private void buildDays() {
        daysLayout.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                daysLayout.addView(row);
            }
            TextView cell = cell(i < offset ? "" : String.valueOf(i - offset + 1));
            if (i >= offset) {
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, i - offset + 1);
                cell.setTag(date);
                paint(cell, date);
                cell.setOnClickListener(v -> onDayClick(date));
            }
            row.addView(cell, new LayoutParams(0, dp(40), 1));
        }
        // Keep the last row's cells as wide as the others.
        for (int i = (offset + days) % 7; i > 0 && i < 7; i++) {
            row.addView(cell(""), new LayoutParams(0, dp(40), 1));
        }
    }

    private void paint(TextView cell, String date) {
        boolean edge = date.equals(firstDay) || date.equals(lastDay);
        boolean inside = firstDay != null && lastDay != null && date.compareTo(firstDay) > 0 && date.compareTo(lastDay) < 0;
        cell.setBackgroundColor(edge ? COLOR_SELECTED : inside ? COLOR_IN_RANGE : Color.TRANSPARENT);
        cell.setTextColor(edge ? Color.WHITE : COLOR_TEXT);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(COLOR_TEXT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(text);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
