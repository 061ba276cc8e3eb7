/*
 * View delegate for the daily schedule screen. It splits a list of schedule entries into morning
 * and afternoon by start time and shows each half in its own RecyclerView. Each half has a header
 * with its time range. initWidget must run before any data setter, because it looks up the lists
 * and inflates the two header views. Row backgrounds depend on the entry type.
 */
package com.lanlador.security.ui.course;

import android.view.LayoutInflater;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;
import com.lanlador.security.dao.course.WorkAndRestBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseDelegate extends StatusDelegate {
    private TitleView titleView;
    private RecyclerView mRvAm, mRvPm;
    private TextView tvStartTime, tvEndTime, tvDate;
    private TextView tvAmHead, tvPmHead;
    private View headView, headAm, headPm;

    private CourseAdapter adapterAm, adapterPm;

    private List<WorkAndRestBean.DataDao> amList;
    private List<WorkAndRestBean.DataDao> pmList;

    @Override
    public int getRootLayoutId() {
        return R.layout.course_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleView = getTitleView();
        mRvAm = get(R.id.course_am_rv);
        mRvPm = get(R.id.course_pm_rv);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Both headers inflate the same layout, so each text view is found inside its own header.
        // Inflating with no parent leaves a header detached until an adapter adds it.
        headAm = inflater.inflate(R.layout.course_head_include, null);
        tvAmHead = headAm.findViewById(R.id.course_head_am_tv);
        headPm = inflater.inflate(R.layout.course_head_include, null);
        tvPmHead = headPm.findViewById(R.id.course_head_am_tv);
    }

    void setTitleClick(View.OnClickListener onClickListener,View.OnClickListener rightClickListener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,onClickListener);
        titleView.addRightIcon(R.mipmap.course_menu_calendar,rightClickListener);
    }

    void setTitle(String title) {
        titleView.setTitleText(title);
    }


    /**
     * Each beginDt is placed on one fixed day and compared with noon of that day, so only the
     * times count. Entries starting strictly before 12:00 go to the morning list. For example,
     * "08:30" gives compareTo > 0, so it goes to morning, while "12:00" gives 0, so it goes to
     * afternoon. Both lists keep the input order.
     */
    void setCourseAdapterData(List<WorkAndRestBean.DataDao> data) {
        amList = new ArrayList<>();
        pmList = new ArrayList<>();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date nowDate = sdf.parse("2019-3-19 12:00");
            for (WorkAndRestBean.DataDao dao : data) {
                if(nowDate.compareTo(sdf.parse("2019-3-19 " + dao.beginDt)) > 0){
                    amList.add(dao);
                }else {
                    pmList.add(dao);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty half is skipped, so its RecyclerView keeps whatever adapter it had before.
        if (amList != null && amList.size() > 0) {
            setCourseAMAdapterData(amList);
        }
        if (pmList != null && pmList.size() > 0) {
            setCoursePMAdapterData(pmList);
        }
    }

    void setCourseAMAdapterData(List<WorkAndRestBean.DataDao> data){
        // The header range uses the first entry's beginDt and the last entry's endDt. It covers
        // the whole half only when the input is ordered by start time.
        tvAmHead.setText("上午 " +data.get(0).beginDt + " - "+data.get(data.size() -1).endDt);
        mRvAm.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置适配器
        adapterAm = new CourseAdapter(R.layout.course_item, data);
        mRvAm.setAdapter(adapterAm);
        // The header view is reused across calls but can have only one parent. It is detached from
        // the previous adapter's container before being added again.
        if (headAm.getParent() != null) {
            ((ViewGroup) headAm.getParent()).removeView(headAm);
        }
        adapterAm.addHeaderView(headAm);
    }

    void setCoursePMAdapterData(List<WorkAndRestBean.DataDao> data){
        tvPmHead.setText("下午 "+ data.get(0).beginDt+ " - "+data.get(data.size() -1).endDt);
        mRvPm.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterPm = new CourseAdapter(R.layout.course_item, data);
        mRvPm.setAdapter(adapterPm);
        if (headPm.getParent() != null) {
            ((ViewGroup) headPm.getParent()).removeView(headPm);
        }
        adapterPm.addHeaderView(headPm);
    }

    /**
     * Both adapters exist only after a morning and an afternoon list have each been non-empty at
     * least once, so this must not be called earlier.
     */
    void notifyDataSetChanged() {
        adapterAm.notifyDataSetChanged();
        adapterPm.notifyDataSetChanged();
    }

    void setSelectDateClickListener(View.OnClickListener onClickListener){
        tvDate.setOnClickListener(onClickListener);
    }

    public class CourseAdapter extends BaseQuickAdapter<WorkAndRestBean.DataDao, BaseViewHolder> {

        public CourseAdapter(int layoutResId, @Nullable List<WorkAndRestBean.DataDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkAndRestBean.DataDao item) {
            Button buttonTime = helper.getView(R.id.course_item_time);
            Button buttonContent = helper.getView(R.id.course_item_content);
            buttonTime.setText(item.beginDt + " - " + item.endDt);
            buttonContent.setText(item.name);
            // Saves the row's original backgrounds in view tags the first time a holder is bound.
            // A recycled row painted red for another type can then be restored when it shows a "C"
            // entry.
            if (buttonTime.getTag(R.id.course_item_time) == null) {
                buttonTime.setTag(R.id.course_item_time, buttonTime.getBackground());
                buttonContent.setTag(R.id.course_item_content, buttonContent.getBackground());
            }
            // 背景色
            if (!"C".equals(item.type)) {
                // Any type other than "C", including null, gets the red background.
                buttonTime.setBackground(getActivity().getResources().getDrawable(R.drawable.item_bulletin_red_type));
                buttonContent.setBackground(getActivity().getResources().getDrawable(R.drawable.item_bulletin_red_type));
            } else {
                buttonTime.setBackground((Drawable) buttonTime.getTag(R.id.course_item_time));
                buttonContent.setBackground((Drawable) buttonContent.getTag(R.id.course_item_content));
            }
        }
    }
}
