/*
 * Builds and updates the course screen's views: a title bar, a row of week radio buttons, a course
 * list and an attendance list. Callers push data in through the package-level setters.
 * setContentData must run before setOnItemClickListener, setEmptyView or notifyDataSetChanged,
 * because those three use the adapter it creates. setTitleWeekData fills the week buttons and
 * raises the isClick flag, which callers read through isClick().
 */
package com.lanlador.security.ui.course;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.utils.UiUtil;
import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.CourseWeekBean;
import com.lanlador.security.dao.course.AttendanceRecordBean;
import com.lanlador.security.dao.course.WorkAndRestBean;
import com.lanlador.security.ui.course.adapter.CourseVerticalAdapterBack;

import java.util.List;

public class CourseNewDelegate extends StatusDelegate {
    private static final String TAG = "CourseNewDelegate";
    /**
     * Starts false and is set true only at the end of setTitleWeekData. Nothing here resets it, so
     * it reports whether week data has been applied at least once.
     */
    private boolean isClick = false;
    // 标题控件
    private TitleView titleView;

    private CourseVerticalAdapterBack mCourseVerticelAdapter;

    private AttendanceAdapter attendanceAdapter;

    private RadioGroup weekRg;


    private ImageView ivTitleIcon;
    private TextView tvTitleContent;


    @Override
    public int getRootLayoutId() {
        return R.layout.course_new_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Both views are looked up once here. setTitle, setTitleClick, setTitleHead,
        // setTitleWeekData and setWeekClickListener dereference them, so those calls must come
        // after initWidget.
        titleView = getTitleView();
        weekRg = get(R.id.course_week_rg);


        // 获取屏幕真实尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getRealMetrics(displayMetrics);


    }




    /**
     * 设置课程数据
     * @param listBeans
     */
    void setContentData(List<WorkAndRestBean.DataDao> listBeans){
        // Each call sets a fresh layout manager and a new adapter. That replaces the adapter that
        // setOnItemClickListener, setEmptyView and notifyDataSetChanged act on, so a listener or
        // empty view set before a later call stays with the old adapter.
        RecyclerView mDatatRv = get(R.id.m_recycler_data);

        mDatatRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        mCourseVerticelAdapter = new CourseVerticalAdapterBack(getActivity(), R.layout.course_item_viewsertical, listBeans);
        mDatatRv.setAdapter(mCourseVerticelAdapter);
    }





    /**
     * 设置课程条目的点击监听。
     *
     * @param listener
     */
    void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        mCourseVerticelAdapter.setOnItemClickListener(listener);
    }


    /**
     * Binds one attendance record per row. Every row gets the same truant icon, and the text shows
     * only the first ';'-separated part of timelineCheckExceptionCodeStr.
     */
    public static class AttendanceAdapter extends BaseQuickAdapter<AttendanceRecordBean.DataDao, BaseViewHolder> {

        public AttendanceAdapter(int layoutResId, @Nullable List<AttendanceRecordBean.DataDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttendanceRecordBean.DataDao item) {

            ImageView img=helper.getView(R.id.course_title_icon_iv);

            // TODO 显示异常编码
            ImageLoader.load(helper.itemView.getContext(), R.mipmap.attendance_record_truant,
                    img, R.mipmap.attendance_record_truant, R.mipmap.attendance_record_truant);

            // 显示异常信息。异常信息有多个。
            int timelineCheckExceptionCode=item.timelineCheckExceptionCode;
            String timelineCheckExceptionCodeStr=item.timelineCheckExceptionCodeStr;
            // The text is cleared first, so a row with no exception string shows no text
            // instead of whatever its recycled view already held.
            helper.setText(R.id.course_title_content_tv, "");
            if (TextUtils.isEmpty(timelineCheckExceptionCodeStr)){
                return;
            }
            // 分割异常信息，只显示第一条
            String[] codes=timelineCheckExceptionCodeStr.split(";");
            if (codes!=null && codes.length>0){
                helper.setText(R.id.course_title_content_tv,codes[0]);
            }
        }
    }

    /**
     * The list passed in becomes the adapter's data, both on the first call and on later ones.
     */
    void setAttendanceData(List<AttendanceRecordBean.DataDao> listBeans){
        RecyclerView teacherAttendanceRv = get(R.id.m_recycler_attendance);

        // The first call makes the adapter; later calls hand it the new list, as each answer
        // brings a list of its own.
        if (attendanceAdapter==null){
            // 常规课程显示
            attendanceAdapter = new AttendanceAdapter(R.layout.course_title_content_layout, listBeans);

            teacherAttendanceRv.setLayoutManager(new LinearLayoutManager(getActivity()));

            teacherAttendanceRv.setAdapter(attendanceAdapter);
        }else {
            attendanceAdapter.setNewData(listBeans);
        }


    }
    /**
     * 课程数据为空时显示空视图。
     */
    void setEmptyView() {
        // The empty layout is inflated without a parent, so its root layout params are not
        // applied. BaseQuickAdapter shows this view in place of rows while the course list is
        // empty.
        View mEmptyView = LayoutInflater.from(getActivity()).inflate(com.exam.shuo.commonlib.R.layout.common_status_empty_view, null);
        mCourseVerticelAdapter.setEmptyView(mEmptyView);
    }

    void notifyDataSetChanged() {
        mCourseVerticelAdapter.notifyDataSetChanged();
    }

    /**
     * 设置星期的按钮
     */
    void setTitleWeekData(List<CourseWeekBean> weekList) {
        // 获取控件中child的数量

        int childCount = weekRg.getChildCount();

        // The loop runs over the radio buttons, not the list, so weekList needs at least as many
        // entries as weekRg has children, or get(i) throws IndexOutOfBoundsException. Extra list
        // entries are ignored.
        for (int i = 0; i < childCount; i++) {
            RadioButton childAt = (RadioButton) weekRg.getChildAt(i);

            CourseWeekBean weekBean = weekList.get(i);

            // Inside a RadioGroup, checking one button unchecks the others, so if several beans
            // have isSelect set, only the last one stays checked. If setWeekClickListener ran
            // earlier, these setChecked calls also fire that listener.
            if (weekBean.isSelect) {
                childAt.setChecked(true);
            } else {
                childAt.setChecked(false);
            }
            // Each button shows the week string on one line and the date string on the next,
            // joined by a newline.
            childAt.setText(weekBean.week + "\n" + weekBean.date);
        }
        isClick = true;
    }

    void setWeekClickListener (RadioGroup.OnCheckedChangeListener listener){
        weekRg.setOnCheckedChangeListener(listener);
    }

    boolean isClick() {
        return isClick;
    }

    void setTitle(String data) {
        titleView.setTitleText(data);
    }

    void setTitleClick(View.OnClickListener leftClick, View.OnClickListener rightClick) {
        // 左侧图标
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, leftClick);
        // The back icon goes on the left and a fixed text label on the right, each with its own
        // listener.
        titleView.addRightText("校历", rightClick);
    }

    void setTitleHead(String avatarUrl) {

        // Adds another left icon to serve as the avatar. Its width and height are both set from
        // UiUtil.dp2px(30), so the avatar is square. head_default_ic is passed as both drawable
        // arguments of the circular load.
        ImageView headView = titleView.addLeftIcon(R.mipmap.authorize_children_home_time_ic, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UiUtil.dp2px(30),
                UiUtil.dp2px(30));
        headView.setLayoutParams(params);

        ImageLoader.loadCircular(getActivity(), avatarUrl, headView, R.mipmap.head_default_ic, R.mipmap.head_default_ic);

    }

}
