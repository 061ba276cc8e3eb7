/*
 * Builds the date-picker screen. initWidget finds the month list and the date label, and
 * setCalendarAdapter fills the list with one calendar row per month string. Each row's click
 * listener stores the chosen first and last day and refreshes the label. All rows share
 * selectedCalendar, mFirstDay and mLastDay, so only one calendar holds a choice at a time.
 * initWidget must run before setCalendarAdapter, because mRv is only set there.
 */
package com.example.calendar.ui.radio;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.common.widget.CustomCalendar;
import com.exam.shuo.commonlib.R;

import java.util.List;

/**
 * View side of the date picker: one calendar per month ("yyyy年MM月"), the chosen days and the save
 * button. A tap on a day starts the choice and a second tap (the same or a later day) ends it.
 */
public class RadioCalendarDelegate extends StatusDelegate {
    private RecyclerView mRv;
    private TextView mDateTv;
    /**
     * The calendar row that holds the current choice, kept so its marks can be reset when a day in
     * another month is tapped.
     */
    private CustomCalendar selectedCalendar;
    private String mFirstDay;
    private String mLastDay;

    @Override
    public int getRootLayoutId() {
        return R.layout.radio_calendar_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRv = get(R.id.radio_calendar_rv);
        mDateTv = get(R.id.radio_calendar_date_tv);
        // Both days are still null here, so the label starts with the hint text.
        showSelectDate();
    }

    void setTitle(String title, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /** Null until a day is chosen. */
    String getSelectStartDate() {
        // An empty and a null day both come back as null, so callers need only a null check.
        return TextUtils.isEmpty(mFirstDay) ? null : mFirstDay;
    }

    String getSelectEndDate() {
        return TextUtils.isEmpty(mLastDay) ? null : mLastDay;
    }

    void setCalendarAdapter(List<String> months) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is set on each call, so calling again replaces the whole month list.
        mRv.setAdapter(new MonthAdapter(R.layout.calendar_item, months));
    }

    /**
     * Three states: no day shows the hint, only a first day shows that day, and both show "first -
     * last".
     */
    private void showSelectDate() {
        if (TextUtils.isEmpty(mFirstDay)) {
            mDateTv.setText(R.string.radio_calendar_hint);
        } else if (TextUtils.isEmpty(mLastDay)) {
            mDateTv.setText(mFirstDay);
        } else {
            mDateTv.setText(mFirstDay + " - " + mLastDay);
        }
    }

    private class MonthAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        MonthAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            CustomCalendar calendarView = helper.getView(R.id.calendar_item);
            calendarView.setCalendarMoth(item);
            // When lastDay comes back empty, showSelectDate shows firstDay alone, and the stored
            // choice has no end yet.
            calendarView.setCalendarOnClickListener((year, month, firstDay, lastDay) -> {
                // The choice lies in one month: choosing in another month clears the last one.
                if (selectedCalendar != null && selectedCalendar != calendarView) {
                    selectedCalendar.resetCalendarMoth();
                }
                selectedCalendar = calendarView;
                mFirstDay = firstDay;
                mLastDay = lastDay;
                showSelectDate();
            });
        }
    }
}
