package com.common.calendar;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.androidkit.base.BaseFragment;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioCalendarFragment extends BaseFragment<RadioCalendarDelegate> {

    private static String TAG = "LeaveCalendarFragment";

    private String studentId;
    private String schoolId;
    private String title;


    /**
     * The listener lives only in this field and is not put in the arguments. A fragment recreated
     * from its arguments has no listener, so save then only shows the toast.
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

    @Override
    protected Class<RadioCalendarDelegate> getDelegateClass() {
        return RadioCalendarDelegate.class;
    }

    public OnSelectDateListener mListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // startAction never puts this key, so studentId stays null for fragments built through it.
        studentId = bundle.getString(TAG);
        schoolId = bundle.getString("SCHOOL_ID");
        title = bundle.getString("TITLE");
        // Runs after the arguments are read, because the toolbar title comes from them.
        initData();
        // A fixed list of month labels is handed to the delegate as the calendar's data.
        List<String> leaveConfigBeans = new ArrayList<>();
        leaveConfigBeans.add("2019年03月");
        leaveConfigBeans.add("2019年04月");
        leaveConfigBeans.add("2019年05月");
        leaveConfigBeans.add("2019年06月");
        leaveConfigBeans.add("2019年07月");
        leaveConfigBeans.add("2019年08月");
        RadioCalendarDelegate radioCalendarDelegate = (RadioCalendarDelegate) viewDelegate;
        radioCalendarDelegate.setCalendarAdapter(leaveConfigBeans);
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
