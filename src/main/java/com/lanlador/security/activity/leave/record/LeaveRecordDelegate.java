/*
 * Builds and updates the leave-record screen's views for LeaveRecordActivity: the toolbar, a
 * pull-to-refresh layout, and a RecyclerView whose first item is a separately inflated header.
 * initWidget must run before initLeaveRecordAdapter and the listener setters, because it creates
 * headView and refreshLayout, which they use. The activity owns the record list; this class
 * renders it and redraws it through setAdapterNotifyDataSetChanged. LeaveRecordAdapter groups rows
 * by month and fills each row's title, date range, status colour, report icon and reply text from
 * the record's fields.
 */
package com.lanlador.security.activity.leave.record;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.dao.leave.LeaveRecordBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LeaveRecordDelegate extends BaseDelegate {

    private LeaveRecordAdapter adapter;
    /**
     * Month of the previous record in the list. A row shows its month label only when its month
     * differs from this value.
     */
    private String lastDate;
    private RefreshLayout refreshLayout;
    /**
     * Inflated with no parent in initWidget and later added as the adapter's header, so its views
     * are found through headView.findViewById rather than get().
     */
    private View headView;

    @Override
    public int getRootLayoutId() {
        return R.layout.leave_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.record_head_layout, null);

        // 返回按钮
        ImageView imageLeft = get(R.id.iv_top_left);
        imageLeft.setImageResource(R.drawable.ic_chevron_left_wihte);

        // 标题
        TextView titleText = get(R.id.tvTitle);
        titleText.setText(R.string.leave_record_title);

        ImageView imageSearch = get(R.id.iv_top_menu_query);
        imageSearch.setImageResource(R.mipmap.menu_query_ic);

        // 添加按钮
        ImageView imageAdd = get(R.id.iv_top_right);
        imageAdd.setImageResource(R.mipmap.common_add_icon);

        refreshLayout = get(R.id.refreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Exposed so the activity can stop both the refresh and load-more indicators after each
     * response or error.
     */
    RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Name, class and head-teacher text and the circular avatar sit in headView, while the
     * background image is a layout view found through get(); both images load data.headPicture.
     */
    public void setLeaveRecordHeadData(AuthorizeStudentBean.DataDao data) {
        TextView nameTV = headView.findViewById(R.id.leave_student_name_tv);
        nameTV.setText(data.userName);

        TextView classTV = headView.findViewById(R.id.leave_student_class_tv);
        classTV.setText(data.className);

        TextView headmasterTV = headView.findViewById(R.id.leave_student_headmaster_tv);
        headmasterTV.setText("班主任："+data.classMasterTeacherName);

        // 顶部背景图片
        ImageView headbgIV = get(R.id.leave_student_head_bg_iv);
        ImageLoader.load(getActivity(), data.headPicture, headbgIV, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        // 头像
        ImageView headIV = headView.findViewById(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), data.headPicture, headIV, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

    }

    /**
     * Receives text the activity has already formatted, such as 2019年下学期累计请假.
     */
    void setLeaveRecordYearText(String result){
        TextView yearTV = get(R.id.leave_record_year_leave_tv);
        yearTV.setText(result);
    }

    void setSickLeaveText(String text){
        TextView sickLeaveTV = get(R.id.record_sick_leave_value);
        sickLeaveTV.setText(text);
    }

    void setCasualLeaveText(String text){
        TextView casualLeaveTV = get(R.id.record_casual_value);
        casualLeaveTV.setText(text);
    }

    void showToast(String text){
        ToastUtils.show(text);
    }

    public void initLeaveRecordAdapter(List<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao> recordList, BaseQuickAdapter.OnItemClickListener listener) {

        RecyclerView recyclerView = get(R.id.leave_record_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LeaveRecordAdapter(R.layout.leaver_record_item,recordList);
        // The header takes the first adapter position, which convert subtracts through
        // getHeaderLayoutCount.
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(listener);
    }

    public void setAdapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so convert reads and writes the enclosing delegate's lastDate
     * field.
     */
    public class LeaveRecordAdapter extends BaseQuickAdapter<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao, BaseViewHolder>{

        public LeaveRecordAdapter(int layoutResId, @Nullable List<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao data) {
             // The header views come first, so the adapter position is shifted by their count. The
             // month of the previous record decides grouping, whatever order rows are bound in.
             int position = helper.getAdapterPosition() - getHeaderLayoutCount();
             // Cleared before every row so a value left by another row cannot hide this row's
             // label; the first record has no previous one, so its label shows whenever its date
             // is not empty.
             lastDate = null;
             if(position > 0 && position <= getData().size()){
                 String prevDate = getData().get(position - 1).effectiveDt;
                 if(!TextUtils.isEmpty(prevDate)){
                     lastDate = prevDate.substring(0, 7);
                 }
             }

            // effectiveDt is cut to its first seven characters, yyyy-MM. Example: rows dated
            // 2019-10-05, 2019-10-20 and 2019-11-01 show the labels 2019-10, none, and 2019-11.
            String date = data.effectiveDt;
            if(!TextUtils.isEmpty(date)){
                date = date.substring(0, 7);
            }
            // 布局中的item-时间
            TextView itemDateTV = helper.getView(R.id.leave_record_item_year_time);
            // A row whose effectiveDt is empty shows no label.
            if(!TextUtils.isEmpty(date) && !date.equals(lastDate)){
                lastDate = date;
                itemDateTV.setVisibility(View.VISIBLE);
                itemDateTV.setText(date);
            }else{
                itemDateTV.setVisibility(View.GONE);
            }

            TextView titleTV = helper.getView(R.id.leave_record_item_title_tv);
            // A type text of 事假 with a dayNum of 2 gives the title 事假申请 2天.
            titleTV.setText(data.studentLeaveTypeCodeStr + "申请 " + data.dayNum +"天");

            TextView timeTV = helper.getView(R.id.leave_record_item_date_tv);
            // withoutYear drops the leading "yyyy-" from both dates.
            timeTV.setText(withoutYear(data.effectiveDt) + "——" + withoutYear(data.expiryDt));

            TextView stateTV = helper.getView(R.id.leave_record_item_state);
            stateTV.setText(data.studentLeaveStatusCodeStr);
            // fontColor comes from the record's status map and must be a string Color.parseColor
            // accepts, such as #RRGGBB or #AARRGGBB, or parseColor throws
            // IllegalArgumentException.
            stateTV.setTextColor(Color.parseColor(data.studentLeaveStatusCodeMap.fontColor));

            ImageView reportIV = helper.getView(R.id.leave_record_item_type_iv);
            // Both branches set visibility because recycled row views keep whatever visibility
            // their previous record gave them.
            if (LeaveRecordActivity.LEAVE_REPORT_CODE.equals(data.studentLeaveOperateType)){
                reportIV.setVisibility(View.VISIBLE);
                reportIV.setImageResource(R.mipmap.leave_record_report);
            }else {
                reportIV.setVisibility(View.GONE);
            }

            TextView replyTV = helper.getView(R.id.leave_record_item_reply_tv);
            // approveContent is shown only for records whose status equals LEAVE_REJECT_CODE.
            if (LeaveRecordActivity.LEAVE_REJECT_CODE.equals(data.studentLeaveStatusCode)){
                replyTV.setVisibility(View.VISIBLE);
                replyTV.setText(data.approveContent);
            }else{
                replyTV.setVisibility(View.GONE);
            }
        }

        /** Drops the leading "yyyy-"; a missing or shorter date is shown as it is, or empty. */
        private String withoutYear(String date) {
            // Example: 2019-10-05 becomes 10-05, 2019 is returned unchanged, and null becomes an
            // empty string.
            return date == null ? "" : date.length() < 5 ? date : date.substring(5);
        }
    }
}
