/*
 * Shows a leave-request calendar where the user picks a start and end date plus start and end
 * times, then hands the choice back through OnSelectDateListener and leaves the back stack.
 * startAction packs the preset values into the arguments, and onActivityCreated unpacks them and
 * fills the view delegate. onActivityCreated also makes sure the school calendar table exists,
 * downloading it through CalendarViewModel into saveCalendar when it is empty. bindEvenListener
 * wires the confirm button, which only reports a choice once both dates are set.
 */
package com.lanlador.security.activity.calendar;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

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

/**
 * 说明:请假日历
 */
public class LeaveCalendarFragment extends BaseFragment<CalendarDelegate> {

    private static String TAG = "LeaveCalendarFragment";
    private String schoolId;
    private String studentId;
    private CalendarTable table;
    /**
     * Public so startAction can set it; after the system recreates the fragment it is null until
     * onActivityCreated falls back to the activity.
     */
    public  OnSelectDateListener mListener;
    private int    title;
    private String mStartDay;//默认选中的开始日期
    private String mEndDay;//默认选中的结束日期
    private String mStartTime;//默认选中的开始时间
    private String mEndTime;//默认选中的结束时间

    /**
     * The listener is kept on the instance, not in the arguments; a fragment the system recreates
     * takes its activity instead, when that is a listener. Every other value goes through the
     * Bundle and is read back in onActivityCreated.
     */
    public static Fragment startAction(int title,
                                       String schoolId,
                                       String studentId,
                                       String startDay,
                                       String startTime,
                                       String endDay,
                                       String endTime,
                                       OnSelectDateListener listener) {
        LeaveCalendarFragment fragment = new LeaveCalendarFragment();
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        // The student id is stored with the TAG string as its key, and onActivityCreated reads it
        // back with the same key.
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
        Bundle    bundle     = getArguments();
        studentId = bundle.getString(TAG);
        schoolId = bundle.getString("SCHOOL_ID");
        title = bundle.getInt("TITLE");
        mStartDay = bundle.getString("START_DAY");
        mStartTime = bundle.getString("START_TIME");
        mEndDay = bundle.getString("END_DAY");
        mEndTime = bundle.getString("END_TIME");
        // If neither startAction nor the activity supplies a listener, mListener stays null and
        // the confirm button only shows a toast.
        if (mListener == null && getActivity() instanceof OnSelectDateListener) {
            mListener = (OnSelectDateListener) getActivity();
        }
        // initData uses only the argument values, so it does not depend on the calendar table set
        // up below.
        initData();
        table = new CalendarTable(schoolId);
        // The local calendar table is created and filled from the network only when countRows
        // returns 0 or less. An existing table is not refreshed here.
        long rowCount = table.countRows();
        if (rowCount <= 0) {
            table.createTable();
            CalendarViewModel viewModel = ViewModelProviders.of(this).get(CalendarViewModel.class);
            // The observer is tied to this fragment's lifecycle, and each list the view model
            // posts is written into the table by saveCalendar.
            viewModel.getListMutableLiveData().observe(this, dataDaos -> saveCalendar(dataDaos));
            // Without a student id no request is made, so the new table stays empty on this visit;
            // the next visit finds zero rows and tries again.
            if (!TextUtils.isEmpty(studentId)){
                viewModel.getSchoolCalendarData(studentId);
            }
        }
        // Five months are offered, from the current one on.
        Calendar month = Calendar.getInstance();
        // The current month's rows are read with a "yyyy-MM" key, but they are only written to the
        // log below.
        List data = table.getCalendarList(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
        List<String> mAdapterdata = new ArrayList<>();
        for (int i = 0; i < 5; i++, month.add(Calendar.MONTH, 1)) {
            // Each label shows the year and month with Chinese suffixes. Calendar.add rolls the
            // month into the next year when needed, so five months starting in November run on
            // through March.
            mAdapterdata.add(new SimpleDateFormat("yyyy年MM月").format(month.getTime()));
        }

        viewDelegate.setCalendarAdapter(mAdapterdata);
        Logger.d(TAG, "data =" + data + " size =");
        // These calls overwrite the values set in initData: an empty preset time is replaced by a
        // default string resource.
        viewDelegate.initSelectStartTime(TextUtils.isEmpty(mStartTime) ? getString(R.string.calendar_start_time) : mStartTime);
        viewDelegate.initSelectEndTime(TextUtils.isEmpty(mEndTime) ? getString(R.string.calendar_end_time) : mEndTime);
        // Moving a seek bar passes its int progress straight to the delegate, replacing the start
        // time shown. The end bar below does the same for the end time.
        viewDelegate.getBarStartTime().setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
            viewDelegate.initSelectStartTime(progress);
        });
        viewDelegate.getBarEndTime().setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
            viewDelegate.initSelectEndTime(progress);
        });
    }

    private void initData() {
        // The title's back action pops the fragment off the back stack without reporting any
        // choice.
        viewDelegate.setTitle(title, v -> {
            getActivity().getSupportFragmentManager().popBackStack();
        });
        viewDelegate.initSelectDate(mStartDay, mEndDay);
        viewDelegate.initSelectStartTime(mStartTime);
        viewDelegate.initSelectEndTime(mEndTime);
        viewDelegate.setStartBarTime(mStartTime);
        viewDelegate.setEndBarTime(mEndTime);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.calendar_sure_btn, view -> {
            // If there is no listener or either date is still empty, a toast is shown and the
            // fragment stays open. Times are not checked here.
            if (mListener == null || TextUtils.isEmpty(viewDelegate.getSelectStartDate())
                    || TextUtils.isEmpty(viewDelegate.getSelectEndDate())) {
                ToastUtils.show("请选择正确的时间!");
                return;
            }
            mListener.onSelectDate(viewDelegate.getSelectStartDate(),
                    viewDelegate.getSelectStartTime(),
                    viewDelegate.getSelectEndDate(),
                    viewDelegate.getSelectEndTime(),
                    viewDelegate.getLeaveDateLong());
            // The fragment is popped only after the listener has received the values.
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }

    private void saveCalendar(List<SchoolCalendarBean.DataDao> dataDaos) {
        Logger.d(TAG, "dataDaos size=" + dataDaos.size());
        // Rows are inserted only when a school id exists, since the table was also built from
        // schoolId. Each insert's return value is logged.
        if (!TextUtils.isEmpty(schoolId)) {
            for (SchoolCalendarBean.DataDao dataDao : dataDaos) {
                long rowId = table.addCalendar(dataDao);
                Logger.d(TAG, "insert l=" + rowId);
            }
        }
    }

    /**
     * 选中日期的回调
     */
    public interface OnSelectDateListener {
        /**
         * leaveLong carries, as a string, whatever the delegate's getLeaveDateLong returns.
         */
        void onSelectDate(String startDay,
                          String startTime,
                          String endDay,
                          String endTime,
                          String leaveLong);
    }
}
