/*
 * Holds the views and selection state of the leave-request time picker: a list of month calendars,
 * two time seek bars, and text rows for the start, the end and the total length. A tap in any
 * month's calendar reports a first and last day, which the adapter stores with initSelectDate
 * before updateSelectDay refreshes the rows. The start and end times arrive separately through
 * initSelectStartTime and initSelectEndTime. Once both days are set, the combined day-and-time
 * strings give the leave length kept in mLeaveLong, and the getters expose all of this to the
 * activity.
 */
package com.lanlador.security.ui.calendar;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.utils.Logger;
import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.common.widget.CustomCalendar;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.security.R;
import com.lanlador.security.widget.IndicatorSeekBar;

import java.util.List;

/**
 * 向老师请假的时间选择
 */
public class CalendarDelegate extends StatusDelegate {
    public static final String TAG = "CalendarDelegate";
    private RecyclerView mRv;
    private IndicatorSeekBar mBarStart;
    private IndicatorSeekBar mBarEnd;

    private CalendarAdapter adapter;
    /**
     * The calendar holding the current selection, kept so a tap in another month can reset it.
     */
    private CustomCalendar customCalendar;
    private String mFirstTimeSrt;
    private String mLastTimeStr;
    /**
     * Day strings from the last calendar tap; empty or null means not chosen, and the date getters
     * return null in that case.
     */
    private String mFirstDayStr;
    private String mLastDayStr;
    /**
     * Last text shown by initAllDayText; it stays null until both days are chosen.
     */
    private String mLeaveLong;

    @Override
    public int getRootLayoutId() {
        return R.layout.calendar_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRv = get(R.id.calendar_rv);
        mBarStart = get(R.id.calendar_start_time);
        mBarEnd = get(R.id.calendar_end_time);
    }

    /**
     * 标题
     */
    void setTitle(int titleId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(titleId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * 更新下选择开始的日期
     * 更新下选择结束的日期
     */
    void initSelectDate(String firstDay, String lastDay) {
        mFirstDayStr = firstDay;
        mLastDayStr = lastDay;
    }

    /**
     * Each time change redraws the rows and, if both days are set, the duration.
     */
    void initSelectStartTime(String startTime) {
        mFirstTimeSrt = startTime;
        updateSelectDay();
    }

    void initSelectEndTime(String endDay) {
        mLastTimeStr = endDay;
        updateSelectDay();
    }

    String getSelectStartDate() {
        if (TextUtils.isEmpty(mFirstDayStr))
            return null;
        return mFirstDayStr;
    }

    String getSelectEndDate() {
        if (TextUtils.isEmpty(mLastDayStr))
            return null;
        return mLastDayStr;
    }

    String getSelectStartTime() {
        return mFirstTimeSrt;
    }

    String getSelectEndTime() {
        return mLastTimeStr;
    }

    /**
     * 更新下选择的日期
     */
    void updateSelectDay() {
        // The shown day drops the first five characters of the day string, then adds a tab gap and
        // the time; a day string shorter than five characters would throw.
        if (!TextUtils.isEmpty(mFirstDayStr))
            holder.setText(R.id.calendar_start_day, mFirstDayStr.substring(5) + "\t\t" + mFirstTimeSrt);
        else
            holder.setText(R.id.calendar_start_day, "请选择开始时间");

        if (!TextUtils.isEmpty(mLastDayStr))
            holder.setText(R.id.calendar_end_day, mLastDayStr.substring(5) + "\t\t" + mLastTimeStr);
        else
            holder.setText(R.id.calendar_end_day, "请选择结束时间");

        // 经过这两个都填写完整了以后才需要去时间差。
        if (!TextUtils.isEmpty(mFirstDayStr) && !TextUtils.isEmpty(mLastDayStr)) {
            // Day and time are joined with one space before being passed on.
            String startTime = mFirstDayStr + " " + mFirstTimeSrt;
            String endTime = mLastDayStr + " " + mLastTimeStr;
            initAllDayText(startTime, endTime);
        }
    }

    /**
     * 计算并显示请假时长
     */
    void initAllDayText(String firstDay, String lastDay) {
        TextView allDayTv = get(R.id.calendar_all_day);
        // Indexes 0, 1 and 2 of the returned array are read as days, hours and minutes.
        long[] times = DateTimeUtil.getDateDifferent(firstDay, lastDay);

        long days = times[0];
        long hours = times[1];
        long minutes = times[2];
        Logger.d(TAG, "firstDay =" + firstDay + " lastDay=" + lastDay + " days=" + days + " hours=" + hours);

        // A length of a day or more shows days and hours, so 1, 3, 20 shows 1天3小时. A shorter
        // length shows hours and minutes, so 0, 2, 30 shows 2小时30分钟.
        if (days > 0) {
            mLeaveLong = days + "天" + hours + "小时";
            allDayTv.setText(mLeaveLong);
        } else {
            mLeaveLong = hours + "小时" + minutes + "分钟";
            allDayTv.setText(mLeaveLong);
        }
    }

    String getLeaveDateLong() {
        // Returns an empty string rather than null before any duration is computed.
        if (TextUtils.isEmpty(mLeaveLong)) {
            return "";
        }
        return mLeaveLong;
    }

    IndicatorSeekBar getBarStartTime() {
        return mBarStart;
    }

    IndicatorSeekBar getBarEndTime() {
        return mBarEnd;
    }

    /**
     * An empty or null value leaves the bar's current time unchanged.
     */
    void setStartBarTime(String minute) {
        if (!TextUtils.isEmpty(minute))
            mBarStart.setDefaultTime(minute);
    }

    void setEndBarTime(String minute) {
        if (!TextUtils.isEmpty(minute))
            mBarEnd.setDefaultTime(minute);
    }

    /**
     * Each string in data is one month handed to a CustomCalendar item.
     */
    void setCalendarAdapter(List<String> data) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CalendarAdapter(R.layout.calendar_item, data);
        mRv.setAdapter(adapter);
    }

    private class CalendarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public CalendarAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        private CalendarDelegate outerDelegate(){
            return CalendarDelegate.this;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            CustomCalendar calendarView = helper.getView(R.id.calendar_item);
            calendarView.setCalendarMoth(item);
            calendarView.setCalendarOnClickListener((year, month, firstDay, lastDay) -> {
                // Selecting in a different month first clears the old month's selection, so the
                // old month no longer shows a range while the shared fields follow the newest tap.
                if (outerDelegate().customCalendar != null && outerDelegate().customCalendar != calendarView) {
                    outerDelegate().customCalendar.resetCalendarMoth();
                }
                outerDelegate().customCalendar = calendarView;
                outerDelegate().initSelectDate(firstDay, lastDay);   // 更新下选择的日期
                outerDelegate().updateSelectDay();
            });
        }
    }
}
