/*
 * Builds the record list screen: a title bar, a refresh layout, and a RecyclerView whose adapter
 * carries the student header inflated in initWidget. The calls must come in order: initWidget,
 * then initLeaveRecordAdapter, then setEmptyView, because each uses what the previous one created.
 * The nested adapter binds each record row. It groups rows under a month label taken from the
 * first seven characters of effectiveDt, and shows a type title and a colored status taken from
 * semicolon-separated strings. A reply marker appears when the record has a status list.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.record;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeRecordBean;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AuthorizeRecordDelegate extends BaseDelegate{
    private RefreshLayout mRefreshLayout;
    private TextView mTvAgencyNum;
    private TextView mTvpeopleNum;
    private View headView;
    /**
     * Holds the month of the row being compared while a row binds. It is reset for each row, so no
     * value carries over between convert calls.
     */
    private String lastDate;
    private AuthorizeRecordAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Inflated without a parent. initLeaveRecordAdapter adds it to the adapter as a header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.record_head_layout,null);
        ((TextView)headView.findViewById(R.id.record_sick_leave_tv)).setText("个人授权");
        ((TextView)headView.findViewById(R.id.record_casual_tv)).setText("机构授权");
        ((ImageView)get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView)get(R.id.tvTitle)).setText(R.string.authorize_record_title);
        // Count views inside the header; setAgencyNum and setPeopleNum write into them.
        mTvAgencyNum = headView.findViewById(R.id.record_sick_leave_value);
        mTvpeopleNum = headView.findViewById(R.id.record_casual_value);
        mRefreshLayout = get(R.id.authorize_record_srl);
    }

    public void setChildrenData(AuthorizeStudentBean.DataDao data) {
        ((TextView)headView.findViewById(R.id.leave_student_name_tv)).setText(data.userName);
        ((TextView)headView.findViewById(R.id.leave_student_class_tv)).setText(data.className);
        ((TextView)headView.findViewById(R.id.leave_student_headmaster_tv)).setText(data.classMasterTeacherName);
        //学生头像
        ImageView ivHead = headView.findViewById(R.id.leave_student_head_iv);
        // The circular avatar and the full background both load headPicture, and each falls back
        // to the default head icon.
        ImageLoader.loadCircular(getActivity(),data.headPicture,ivHead,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        ImageView ivBg = headView.findViewById(R.id.leave_student_head_bg_iv);
        ImageLoader.load(getActivity(),data.headPicture,ivBg,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        ImageView ivSex = headView.findViewById(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(data.gender,ivSex);
    }

    void setAgencyNum(String value) {
        mTvAgencyNum.setText(value);
    }

    void setPeopleNum(String value) {
        mTvpeopleNum.setText(value);
    }

    public RefreshLayout getRefreshLayout(){
        return mRefreshLayout;
    }

    void setEmptyView(){
        // The adapter shows this view when the record list has no items.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_status_empty_view,null);
        TextView emptyHint = view.findViewById(R.id.common_status_empty_info_tv);
        emptyHint.setText("暂无记录");
        // adapter is null until initLeaveRecordAdapter has run.
        adapter.setEmptyView(view);
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshListener listener,OnLoadMoreListener loadMoreListener) {
        mRefreshLayout.setOnRefreshListener(listener);
        mRefreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    public void initLeaveRecordAdapter(List<AuthorizeRecordBean.DataDao.VgranttransferTOListDao> data, BaseQuickAdapter.OnItemClickListener listener) {
        RecyclerView recycler =  get(R.id.authorize_record_rv);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps the caller's list directly, so clearing and refilling that list and
        // then calling setAdapterNotifyDataSetChanged redraws the rows.
        adapter = new AuthorizeRecordAdapter(R.layout.authorize_record_item,data);
        adapter.addHeaderView(headView);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(listener);
    }

    public void setAdapterNotifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }


    /**
     * Rows show a month label only when their month differs from the nearest earlier dated row.
     */
    public class AuthorizeRecordAdapter extends BaseQuickAdapter<AuthorizeRecordBean.DataDao.VgranttransferTOListDao, BaseViewHolder> {

        public AuthorizeRecordAdapter(int layoutResId, @Nullable List<AuthorizeRecordBean.DataDao.VgranttransferTOListDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AuthorizeRecordBean.DataDao.VgranttransferTOListDao item) {
            //判断显示年月的TextView
            int position = helper.getAdapterPosition();
            // The header sits before the records, so lastDate is taken from the nearest earlier
            // record with a date; the top row has none and always shows its month.
            lastDate = null;
            // The adapter position counts header rows, so subtracting the header count gives this
            // row's data index, and the extra minus one starts at the record above it. For
            // example, with one header a row at position 3 is data index 2, so the loop checks
            // index 1 and then 0, and stops at the first non-empty effectiveDt.
            for (int i = position - getHeaderLayoutCount() - 1; i >= 0 && lastDate == null; i--) {
                String prevDate = getData().get(i).effectiveDt;
                if (!TextUtils.isEmpty(prevDate)) {
                    // A non-empty effectiveDt must have at least seven characters. For a
                    // yyyy-MM-dd value this keeps the yyyy-MM part.
                    lastDate = prevDate.substring(0,7);
                }
            }
            String currentDate = item.effectiveDt;
            if (!TextUtils.isEmpty(currentDate)) {
                currentDate = currentDate.substring(0,7);
            }
            TextView view = helper.getView(R.id.authorize_record_item_year_time);
            // Rows without a date never show a label, and rows skipped for having no date are
            // ignored when looking back. Dated months A, A, no date, A give a label only on the
            // first row.
            if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastDate)) {
                lastDate = currentDate;
                view.setVisibility(View.VISIBLE);
                view.setText(lastDate);
            } else {
                // Hidden explicitly because row views are recycled and may still show an earlier
                // label.
                view.setVisibility(View.GONE);
            }
            ImageView backIvType = helper.getView(R.id.authorize_record_item_type_iv);
            TextView tvType = helper.getView(R.id.authorize_record_item_title_tv);
            String gtDelegateTypeCodeStr = item.gtDelegateTypeCodeStr;
            String[] splitType = null;
            if (!TextUtils.isEmpty(gtDelegateTypeCodeStr)){
                // Only the first semicolon-separated part is shown as the type title.
                splitType = gtDelegateTypeCodeStr.split(";");
            }
            if (splitType!=null && splitType.length>0) {
                tvType.setText(splitType[0]);
            }
            helper.setText(R.id.authorize_record_item_time_tv, item.createdDt);
            // Six tab characters separate the publisher's name from the publish time.
            helper.setText(R.id.authorize_record_item_date_tv, item.publishedName + "\t\t\t\t\t\t" + item.publishedDt);
            TextView tvState = helper.getView(R.id.authorize_record_item_state);
            String gtStatusCodeStr = item.gtStatusCodeStr;
            String[] splitStatus = null;
            if (!TextUtils.isEmpty(gtStatusCodeStr)){
                splitStatus = gtStatusCodeStr.split(";");
            }
            if (splitStatus!=null && splitStatus.length>0) {
                // The first part is the status text. An optional second part must be a color
                // string that Color.parseColor accepts, such as "#RRGGBB".
                tvState.setText(splitStatus[0]);
                if (splitStatus.length > 1) {
                    tvState.setTextColor(Color.parseColor(splitStatus[1]));
                }
            }
            TextView bottomReplyTV = helper.getView(R.id.authorize_record_item_reply_tv);
            // Both branches set visibility because recycled row views keep their previous state.
            if (item.statusList!=null && item.statusList.size()>0){
                bottomReplyTV.setVisibility(View.VISIBLE);
            }else {
                bottomReplyTV.setVisibility(View.GONE);
            }

        }
    }
}
