package com.example.calendar.ui.radio;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.base.BaseFragment;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a date from a month-by-month calendar and hands it to OnSelectDateListener. The months are
 * those of the student's school calendar (the form with student and token) or six from the
 * current month on.
 */
public class RadioCalendarFragment extends BaseFragment<RadioCalendarDelegate> {

    private static String TAG = "LeaveCalendarFragment";

    private String studentId;
    private String schoolId;
    private String title;
    private String token;


    /**
     * The listener lives only in this field and is not put in the arguments. A fragment recreated
     * from its arguments takes its activity instead, when that is a listener.
     */
    public static Fragment startAction(String title, String schoolId, OnSelectDateListener listener) {
        RadioCalendarFragment radioCalendarFragment = new RadioCalendarFragment();
        radioCalendarFragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("SCHOOL_ID", schoolId);
        bundle.putString("TITLE", title);
        radioCalendarFragment.setArguments(bundle);
        return radioCalendarFragment;
    }

    /**
     * The school-calendar form: the months shown are those of the student's school calendar,
     * asked for with the given token. The class id is kept with the arguments.
     */
    public static Fragment startAction(String title, String schoolId, String classId, String studentId, String token, OnSelectDateListener listener) {
        Fragment fragment = startAction(title, schoolId, listener);
        Bundle bundle = fragment.getArguments();
        bundle.putString(TAG, studentId);
        bundle.putString("CLASS_ID", classId);
        bundle.putString("TOKEN", token);
        return fragment;
    }

    @Override
    protected Class<RadioCalendarDelegate> getDelegateClass() {
        return RadioCalendarDelegate.class;
    }

    public OnSelectDateListener mListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Only the school-calendar form of startAction puts this key.
        studentId = bundle.getString(TAG);
        schoolId = bundle.getString("SCHOOL_ID");
        title = bundle.getString("TITLE");
        token = bundle.getString("TOKEN");
        if (mListener == null && getActivity() instanceof OnSelectDateListener) {
            mListener = (OnSelectDateListener) getActivity();
        }
        // Runs after the arguments are read, because the toolbar title comes from them.
        initData();
        if (!TextUtils.isEmpty(studentId)) {
            loadSchoolCalendar();
            return;
        }
        // Six month labels, from the current month on, are handed to the delegate as the
        // calendar's data.
        List<String> months = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 6; i++, month.add(Calendar.MONTH, 1)) {
            months.add(String.format(Locale.CHINA, "%04d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        }
        viewDelegate.setCalendarAdapter(months);
    }

    /**
     * Shows every month from the first to the last day of the student's school calendar.
     */
    private void loadSchoolCalendar() {
        HttpClient.build(URLS.SCHOOL_CALENDAR).setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!isAdded()) {
                            return;
                        }
                        JSONObject json = JSON.parseObject(result);
                        if (!JsonUtil.isSuccessful(json)) {
                            ToastUtils.show(JsonUtil.getMessage(json));
                            return;
                        }
                        List<String> days = new ArrayList<>();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; data != null && i < data.size(); i++) {
                            String day = data.getJSONObject(i).getString("calendarDt");
                            if (!TextUtils.isEmpty(day)) {
                                days.add(day);
                            }
                        }
                        viewDelegate.setCalendarAdapter(months(days));
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.show("网络访问异常!");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** "yyyy年MM月" for each month from the earliest to the latest of the "yyyy-MM-dd" days. */
    private static List<String> months(List<String> days) {
        List<String> months = new ArrayList<>();
        if (days.isEmpty()) {
            return months;
        }
        String first = days.get(0);
        String last = days.get(0);
        for (String day : days) {
            if (day.compareTo(first) < 0) {
                first = day;
            }
            if (day.compareTo(last) > 0) {
                last = day;
            }
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(Integer.parseInt(first.substring(0, 4)), Integer.parseInt(first.substring(5, 7)) - 1, 1);
        String end = last.substring(0, 7);
        while (true) {
            String key = String.format(Locale.CHINA, "%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
            if (key.compareTo(end) > 0) {
                break;
            }
            months.add(String.format(Locale.CHINA, "%04d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
            month.add(Calendar.MONTH, 1);
        }
        return months;
    }

    private void initData() {
        viewDelegate.setTitle(title, v -> getActivity().getSupportFragmentManager().popBackStack());
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.radio_calendar_save, v -> {
            // Both a start and an end date must be picked, yet only the start date reaches the
            // listener. The fragment pops only on success; otherwise it stays open and shows the
            // toast.
            if (mListener != null && !TextUtils.isEmpty(viewDelegate.getSelectStartDate()) &&
                    !TextUtils.isEmpty(viewDelegate.getSelectEndDate())) {
                mListener.onSelectDate(viewDelegate.getSelectStartDate());
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                ToastUtils.show("请选择正确的时间!");
            }
        });
    }

    public interface OnSelectDateListener {
        void onSelectDate(String date);
    }
}
