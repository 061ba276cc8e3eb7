/*
 * Builds the timetable screen from two RecyclerViews, one for the morning and one for the
 * afternoon, each with its own inflated header. Incoming items are split by begin time into the
 * two halves. Each non-empty half gets a new CourseAdapter and a header text spanning its first
 * begin time to its last end time. The adapter paints items whose type code is not "C" with a red
 * background and gives other items back the background the view first had.
 */
package com.lanlador.security.activity.course;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

    private View headView;
    private TextView tvDate;

    private TextView tvAmHead;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private RecyclerView mRvAm;
    private CourseAdapter adapterAm;
    private List<WorkAndRestBean.DataDao> amList;

    private TextView tvPmHead;
    private RecyclerView mRvPm;
    private CourseAdapter adapterPm;
    private List<WorkAndRestBean.DataDao> pmList;

    private View headAm;
    private View headPm;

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

        // Both headers come from the same layout and are inflated without a parent, because the
        // adapters attach them later. Both header TextViews therefore share the id
        // course_head_am_tv.
        headAm = inflater.inflate(R.layout.course_head_include, null);
        tvAmHead = headAm.findViewById(R.id.course_head_am_tv);
        headPm = inflater.inflate(R.layout.course_head_include, null);
        tvPmHead = headPm.findViewById(R.id.course_head_am_tv);

    }

    /**
     * Depends on initWidget having already assigned titleView.
     */
    void setTitleClick(View.OnClickListener leftClick, View.OnClickListener rightClick) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, leftClick);
        titleView.addRightIcon(R.mipmap.course_menu_calendar, rightClick);
    }


    void setTitle(String title) {
        titleView.setTitleText(title);
    }

    void setCourseAdapterData(List<WorkAndRestBean.DataDao> courseList) {
        // New lists on each call stop items from an earlier response carrying over into this
        // split.
        amList = new ArrayList<>();
        pmList = new ArrayList<>();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Items starting before noon go to the morning list, the rest to the afternoon list
            Date pmDate = df.parse("2019-3-19 12:00");
            // Both sides are parsed on the same fixed date, so only the time of day decides the
            // half. Tracing "08:30" gives a time before 12:00, so compareTo returns a positive
            // value and the item goes to the morning list. "12:00" compares equal (0) and goes to
            // the afternoon list.
            for (WorkAndRestBean.DataDao dataDao : courseList) {
                if (pmDate.compareTo(df.parse("2019-3-19 " + dataDao.beginTime)) > 0) {
                    amList.add(dataDao);
                } else {
                    pmList.add(dataDao);
                }
            }
        } catch (ParseException e) {
            // A beginTime that cannot be parsed stops the split at that item, and only the items
            // sorted before it are shown.
            e.printStackTrace();
        }
        // An empty half is skipped, so its RecyclerView and header keep whatever an earlier call
        // gave them.
        if (amList != null && amList.size() > 0) {
            setCourseAMAdapterData(amList);
        }
        if (pmList != null && pmList.size() > 0) {
            setCoursePMAdapterData(pmList);
        }

    }

    void setCourseAMAdapterData(List<WorkAndRestBean.DataDao> amList) {
        // The span runs from the first item's begin time to the last item's end time, for example
        // "上午 08:00 - 11:40". This assumes the items arrive in time order.
        tvAmHead.setText("上午 " + amList.get(0).beginTime + " - " + amList.get(amList.size() - 1).endTime);
        mRvAm.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is built on every update rather than refreshing the old one, and the
        // header is attached to it again.
        adapterAm = new CourseAdapter(R.layout.course_item, amList);
        mRvAm.setAdapter(adapterAm);
        adapterAm.addHeaderView(headAm);
    }

    void setCoursePMAdapterData(List<WorkAndRestBean.DataDao> pmList) {
        tvPmHead.setText("下午 " + pmList.get(0).beginTime + " - " + pmList.get(pmList.size() - 1).endTime);
        mRvPm.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterPm = new CourseAdapter(R.layout.course_item, pmList);
        mRvPm.setAdapter(adapterPm);
        adapterPm.addHeaderView(headPm);
    }

    /**
     * Both adapters exist only after each half has held data at least once. Before that, this call
     * has no adapter to notify.
     */
    void notifyDataSetChanged() {
        adapterAm.notifyDataSetChanged();
        adapterPm.notifyDataSetChanged();
    }

    void setSelectDateClickListener(View.OnClickListener listener) {
        tvDate.setOnClickListener(listener);
    }

    public class CourseAdapter extends BaseQuickAdapter<WorkAndRestBean.DataDao, BaseViewHolder> {

        public CourseAdapter(int layoutResId, @Nullable List<WorkAndRestBean.DataDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkAndRestBean.DataDao item) {
            Button courseItemTime = helper.getView(R.id.course_item_time);
            Button courseItemContent = helper.getView(R.id.course_item_content);
            courseItemTime.setText(item.beginTime + " - " + item.endTime);
            // Only the text before the first ';' is shown, so "Math;extra" displays as "Math".
            courseItemContent.setText(item.timelineTypeCodeStr.split(";")[0]);
            // The view's original background is captured before any red background is applied, so
            // a recycled view can be given it back.
            Drawable timeBg = defaultBackground(courseItemTime);
            Drawable contentBg = defaultBackground(courseItemContent);
            // Each bind sets the background explicitly. Otherwise a recycled view that was red for
            // a non-"C" item would stay red for a "C" item.
            if (!"C".equals(item.timelineTypeCode)) {
                courseItemTime.setBackground(getActivity().getResources().getDrawable(R.drawable.item_bulletin_red_type));
                courseItemContent.setBackground(getActivity().getResources().getDrawable(R.drawable.item_bulletin_red_type));
            } else {
                courseItemTime.setBackground(timeBg);
                courseItemContent.setBackground(contentBg);
            }
        }

        /**
         * Caches the first background a view had in a one-element array stored under a tag. The
         * array makes the tag non-null even when that background is null, so a null is cached
         * instead of being read again later. The tag key is per view, so both buttons can use the
         * same key.
         */
        private Drawable defaultBackground(View view) {
            Object tag = view.getTag(R.id.course_item_time);
            if (tag == null) {
                tag = new Drawable[]{view.getBackground()};
                view.setTag(R.id.course_item_time, tag);
            }
            return ((Drawable[]) tag)[0];
        }
    }

}
