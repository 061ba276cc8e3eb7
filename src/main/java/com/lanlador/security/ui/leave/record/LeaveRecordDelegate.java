/*
 * Builds and drives the views of the leave-record screen: title bar icons, the SmartRefresh
 * layout, and a RecyclerView whose adapter carries one header view with student information.
 * initWidget must run first, because it inflates the header and finds the title and refresh views
 * that every other method uses. The activity then sets the listeners, calls initLeaveRecordAdapter
 * once with its list, and after that fills the header and count texts and calls
 * setAdapterNotifyDataSetChanged after each change to the list. The inner adapter draws each
 * record with a month heading, a status colour, an optional report icon and an optional reply
 * text.
 */
package com.lanlador.security.ui.leave.record;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.dao.leave.LeaveRecordBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LeaveRecordDelegate extends StatusDelegate {

    private LeaveRecordAdapter adapter;
    /**
     * Working value for the adapter: the "yyyy-MM" of the record just before the one being bound,
     * recomputed on every bind.
     */
    private String lastDate;
    private TitleView titleView;
    private RefreshLayout refreshLayout;
    /**
     * Inflated without a parent in initWidget and attached only through addHeaderView, so the
     * views inside it are found through headView and not through get().
     */
    private View headView;

    @Override
    public int getRootLayoutId() {
        return R.layout.leave_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.record_head_layout,null);
        titleView = getTitleView();
        titleView.setTitleText(R.string.leave_record_title);
        refreshLayout = get(R.id.refreshLayout);
    }

    /**
     * Each of these three setters adds an icon together with its click handler to the title bar;
     * the activity calls them from bindEvenListener.
     */
    void setBackListener(View.OnClickListener listener){
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,listener);
    }
    void setExplainListener(View.OnClickListener listener){
        titleView.addRightIcon(R.mipmap.menu_query_ic,listener);
    }
    void setMenuListener(View.OnClickListener listener){
        titleView.addRightIcon(R.mipmap.common_add_icon,listener);
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        refreshLayout.setOnLoadMoreListener(listener);
    }

    /**
     * Exposed so the activity can finish the refresh and load-more indicators when a response or
     * an error arrives.
     */
    RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Name, class and head teacher go into the header view, while the background image is looked
     * up from the root layout with get(). Both images are loaded from the same headPicture, one as
     * a plain image and one as a circle.
     */
    public void setLeaveRecordHeadData(AuthorizeStudentBean.DataDao data) {
        ((TextView) headView.findViewById(R.id.leave_student_name_tv)).setText(data.userName);
        ((TextView) headView.findViewById(R.id.leave_student_class_tv)).setText(data.className);
        ((TextView) headView.findViewById(R.id.leave_student_headmaster_tv)).setText("班主任：" + data.classMasterTeacherName);
        ImageView headBg = get(R.id.leave_student_head_bg_iv);
        ImageLoader.load(getActivity(),
                data.headPicture,headBg,
                R.mipmap.default_head_icon,
                R.mipmap.default_head_icon);
        ImageView headIV = headView.findViewById(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(),
                data.headPicture,headIV,
                R.mipmap.default_head_icon,
                R.mipmap.default_head_icon);

    }

    /**
     * This setter and the two count setters write to views found in the root layout with get().
     */
    void setLeaveRecordYearText(String text){
        ((TextView)get(R.id.leave_record_year_leave_tv)).setText(text);
    }

    void setSickLeaveText(String leaveNum){
        ((TextView)get(R.id.record_sick_leave_value)).setText(leaveNum);
    }

    void setCasualLeaveText(String leaveNum){
        ((TextView)get(R.id.record_casual_value)).setText(leaveNum);
    }

    void showToast(String message) {
        ToastUtils.show(message);
    }

    public void initLeaveRecordAdapter(
            List<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao> leaveRecordList,
            BaseQuickAdapter.OnItemClickListener itemClickListener
            ) {
        // The header takes adapter position 0, so records start at position 1.
        RecyclerView recyclerView = get(R.id.leave_record_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LeaveRecordAdapter(R.layout.leaver_record_item, leaveRecordList);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * A full notify is used both after appending a page and after clearing the list, since either
     * can change every row.
     */
    public void setAdapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows a month heading above a record only when its "yyyy-MM" differs from that of the record
     * before it in the list.
     */
    public class LeaveRecordAdapter
            extends BaseQuickAdapter<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao, BaseViewHolder> {

        public LeaveRecordAdapter(int layoutResId,
                @Nullable List<LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LeaveRecordBean.DataDao.StudentLeavePtVOPageDao.RecordsDao item) {

            // lastDate holds the month of the previous record in the list, whatever order rows are
            // bound in. The header views come first, so the adapter position is shifted by their
            // count.
            int position = helper.getAdapterPosition() - getHeaderLayoutCount();
            lastDate = null;
            // Position 0 is the first record, which has nothing before it, so its heading is
            // always shown when it has a date. prevDate must be at least seven characters long for
            // substring(0,7).
            if(position > 0 && position <= getData().size()){
                String prevDate = getData().get(position - 1).effectiveDt;
                if(!TextUtils.isEmpty(prevDate)){
                    lastDate = prevDate.substring(0,7);
                }
            }

            String date = item.effectiveDt;
            // A null or empty date is left as it is, and the check below then hides the heading
            // for that row.
            if (!TextUtils.isEmpty(date)) {
                date = date.substring(0,7);
            }

            TextView timeTextView = helper.getView(R.id.leave_record_item_year_time);
            // For example, dates of the form "yyyy-03-10", "yyyy-03-02" and "yyyy-02-28" show a
            // heading on the first row ("yyyy-03") and the third row ("yyyy-02") only.
            if(!TextUtils.isEmpty(date) && !date.equals(lastDate)){
                //如果lastDate是null或者不相等，则代表需要显示时间
                lastDate = date;
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(date);
            }else{
                timeTextView.setVisibility(View.GONE);
            }

            ((TextView)helper.getView(R.id.leave_record_item_title_tv))
                    .setText(item.studentLeaveTypeCodeStr+"申请 "+item.dayNum+"天");

            ((TextView)helper.getView(R.id.leave_record_item_date_tv))
                    .setText(withoutYear(item.effectiveDt) + "——"+withoutYear(item.expiryDt));

            TextView stateView =  helper.getView(R.id.leave_record_item_state);
            stateView.setText(item.studentLeaveStatusCodeStr);
            // Color.parseColor expects a colour string such as "#RRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse.
            stateView.setTextColor(
                    Color.parseColor
                        (item.studentLeaveStatusCodeMap
                                .fontColor));

            ImageView typeImageView = helper.getView(R.id.leave_record_item_type_iv);
            // The report icon appears only for records whose operate type equals
            // LEAVE_REPORT_CODE.
            if(LeaveRecordActivity.LEAVE_REPORT_CODE.equals(item.studentLeaveOperateType)){
                typeImageView.setVisibility(View.VISIBLE);
                typeImageView.setImageResource(R.mipmap.leave_record_report);
            }else {
                typeImageView.setVisibility(View.GONE);
            }

            TextView replyView =  helper.getView(R.id.leave_record_item_reply_tv);
            // The approver's reply is shown only on rejected records, that is, those whose status
            // code equals LEAVE_REJECT_CODE.
            if(LeaveRecordActivity.LEAVE_REJECT_CODE.equals(item.studentLeaveStatusCode)){
                replyView.setVisibility(View.VISIBLE);
                replyView.setText(item.approveContent);
            }else {
                replyView.setVisibility(View.GONE);
            }
        }

        /** Drops the leading "yyyy-"; a missing or shorter date is shown as it is, or empty. */
        private String withoutYear(String date) {
            return date == null ? "" : date.length() < 5 ? date : date.substring(5);
        }
    }
}
