/*
 * Lets the user pick a leave period: a start day, an end day, and a start and end time.
 * `startAction` packs the caller's values into the arguments Bundle, and `onActivityCreated` reads
 * them back before filling the view delegate through `initData`. It also opens a `CalendarTable`
 * for the school. When that table has no rows, it creates the table, asks `CalendarViewModel` for
 * the school calendar and stores each posted list through `saveCalendar`. The confirm button
 * passes the delegate's current selection to the `OnSelectDateListener` and pops the fragment off
 * the back stack.
 */
package com.lanlador.security.ui.calendar;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.SchoolCalendarBean;
import com.lanlador.security.db.CalendarTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaveCalendarFragment extends BaseFragment<CalendarDelegate> {
    /**
     * Besides tagging log lines, this string is the Bundle key for the student id, in both
     * `startAction` and `onActivityCreated`.
     */
    private static String TAG = "LeaveCalendarFragment";

    private String studentId;
    private int title;
    private String mStartDay;
    private String mStartTime;
    private String mEndDay;
    private String mEndTime;

    public OnSelectDateListener mListener;
    private CalendarTable table;
    private String schoolId;

    /**
     * The keys written here must match the ones read in `onActivityCreated`, or the value comes
     * back null (or 0 for the title). Any of the day and time values may be null; missing times
     * are replaced by placeholder text later.
     */
    public static Fragment startAction(int title, String schoolId, String studentId, String startDay, String startTime, String endDay, String endTime, OnSelectDateListener listener) {
        LeaveCalendarFragment fragment = new LeaveCalendarFragment();
        // The listener is kept in a field, not in the arguments Bundle. A fragment the system
        // recreates takes its activity instead, when that is a listener.
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString(TAG, studentId);
        bundle.putString("SCHOOL_ID", schoolId);
        bundle.putInt("TITLE", title);
        bundle.putString("START_DAY", startDay);
        bundle.putString("START_TIME", startTime);
        bundle.putString("END_DAY", endDay);
        bundle.putString("END_TIME", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<CalendarDelegate> getDelegateClass() {
        return CalendarDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        this.studentId = bundle.getString(TAG);
        this.schoolId = bundle.getString("SCHOOL_ID");
        title = bundle.getInt("TITLE");
        mStartDay = bundle.getString("START_DAY");
        mStartTime = bundle.getString("START_TIME");
        mEndDay = bundle.getString("END_DAY");
        mEndTime = bundle.getString("END_TIME");
        // The activity is used only as a fallback, so a listener passed to `startAction` takes
        // precedence.
        if (mListener == null && getActivity() instanceof OnSelectDateListener) {
            mListener = (OnSelectDateListener) getActivity();
        }
        // This needs the fields read just above, since it hands the title, days and times to the
        // delegate.
        initData();
        table = new CalendarTable(schoolId);
        long rowCount = table.countRows();
        // A zero or negative count creates the table first, so `saveCalendar` has somewhere to
        // insert. The observer is registered before the fetch starts. No request is made when
        // `studentId` is empty, and the new table then stays empty.
        if (rowCount <= 0) {
            table.createTable();
            CalendarViewModel calendarViewModel = ViewModelProviders.of(this).get(CalendarViewModel.class);
            calendarViewModel.getListMutableLiveData().observe(this, this::saveCalendar);
            if (!TextUtils.isEmpty(studentId)) {
                calendarViewModel.getSchoolCalendarData(studentId);
            }
        }
        // Five months are offered, from the current one on.
        Calendar month = Calendar.getInstance();
        // The month key has the form of a four-digit year, a dash and a two-digit month, and is
        // taken before the loop below advances `month`.
        List calendarList = table.getCalendarList(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
        List<String> beans = new ArrayList<>();
        // The same `Calendar` is advanced after each label is added, so the labels run from the
        // current month onward. `Calendar.add` carries over the year, so a November start gives
        // November, December, then January to March of the next year.
        for (int i = 0; i < 5; i++, month.add(Calendar.MONTH, 1)) {
            beans.add(new SimpleDateFormat("yyyy年MM月").format(month.getTime()));
        }
        viewDelegate.setCalendarAdapter(beans);
        Logger.d(TAG, "data =" + calendarList + " size =");
        // This runs after initData; these string resources are shown only when no start or end
        // time was passed in.
        viewDelegate.initSelectStartTime(TextUtils.isEmpty(mStartTime) ? getString(R.string.calendar_start_time) : mStartTime);
        viewDelegate.initSelectEndTime(TextUtils.isEmpty(mEndTime) ? getString(R.string.calendar_end_time) : mEndTime);
        // Moving a seek bar only rewrites the shown start or end time from the bar's value.
        viewDelegate.getBarStartTime().setOnSeekBarChangeListener((progress, value, fromUser) -> viewDelegate.initSelectStartTime(value));
        viewDelegate.getBarEndTime().setOnSeekBarChangeListener((progress, value, fromUser) -> viewDelegate.initSelectEndTime(value));
    }

    private void initData() {
        // The title's back action pops this fragment instead of finishing the activity.
        viewDelegate.setTitle(title, view -> getActivity().getSupportFragmentManager().popBackStack());
        viewDelegate.initSelectDate(mStartDay, mEndDay);
        viewDelegate.initSelectStartTime(mStartTime);
        viewDelegate.initSelectEndTime(mEndTime);
        viewDelegate.setStartBarTime(mStartTime);
        viewDelegate.setEndBarTime(mEndTime);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Both dates must be non-empty and a listener must be present; the times are not checked.
        // Any other case shows a toast and keeps the fragment open.
        viewDelegate.setOnClickListener(R.id.calendar_sure_btn, view -> {
            if (mListener != null && !TextUtils.isEmpty(viewDelegate.getSelectStartDate()) && !TextUtils.isEmpty(viewDelegate.getSelectEndDate())) {
                mListener.onSelectDate(viewDelegate.getSelectStartDate(), viewDelegate.getSelectStartTime(), viewDelegate.getSelectEndDate(), viewDelegate.getSelectEndTime(), viewDelegate.getLeaveDateLong());
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                ToastUtils.show("请选择正确的时间!");
            }
        });
    }

    /**
     * Rows are inserted one at a time, and each returned row id is only logged. With an empty
     * `schoolId`, the table was opened for no school, and nothing is inserted.
     */
    private void saveCalendar(List<SchoolCalendarBean.DataDao> dataDaos) {
        Logger.d(TAG, "dataDaos size=" + dataDaos.size());
        if (!TextUtils.isEmpty(schoolId)) {
            for (SchoolCalendarBean.DataDao day : dataDaos) {
                long rowId = table.addCalendar(day);
                Logger.d(TAG, "insert l=" + rowId);
            }
        }
    }

    /**
     * `leaveDateLong` carries whatever the delegate's `getLeaveDateLong` returns for the current
     * selection.
     */
    public interface OnSelectDateListener {
        void onSelectDate(String startDay, String startTime, String endDay, String endTime, String leaveDateLong);
    }
}
