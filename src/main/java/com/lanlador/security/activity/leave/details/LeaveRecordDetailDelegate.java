/*
 * Builds the leave detail layout. The toolbar icons are set once in initWidget. The activity then
 * calls setTitle and setLeaveDetailButton to match the record's status, and setLeaveDetailData to
 * fill the student header, leave title, date range, status text and colour, content and the
 * optional photo. Each view is looked up by id through the inherited get.
 */
package com.lanlador.security.activity.leave.details;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;
import com.exam.shuo.commonlib.utils.UserSexUtil;

public class LeaveRecordDetailDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.leave_record_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView)get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.menu_query_ic);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setTitle(@StringRes int stringId) {
        ((TextView)get(R.id.tvTitle)).setText(stringId);
    }

    /**
     * Expects a non-null record; the activity drops null before calling this.
     */
    public void setLeaveDetailData(LeaveRecordDetailData leaveRecordDetailData) {
        ((TextView)get(R.id.leave_student_name_tv)).setText(leaveRecordDetailData.getStudentName());
        ((TextView)get(R.id.leave_student_class_tv)).setText(leaveRecordDetailData.getClassName());
        ((TextView)get(R.id.leave_student_headmaster_tv)).setText("班主任："+leaveRecordDetailData.getTeacherName());
        ImageView headImg = get(R.id.leave_student_head_iv);
        // The default head icon is used as both the placeholder and the error image.
        ImageLoader.loadCircular(getActivity(), leaveRecordDetailData.getHeadPicture(), headImg,R.mipmap.default_head_icon,R.mipmap.default_head_icon);

        ImageView sex = get(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(leaveRecordDetailData.getStudentGender(),sex);

        TextView titleTv = get(R.id.leave_detail_title_tv);
        // With no leave title, the text is built from the type name, for example a type name T
        // with dayNum 2 gives "T申请", a tab, then "2天"; otherwise the title replaces "T申请".
        if (TextUtils.isEmpty(leaveRecordDetailData.getLeaveTitle())) {
            titleTv.setText(leaveRecordDetailData.getStudentLeaveTypeCodeStr()+"申请"+"\t"+leaveRecordDetailData.getDayNum()+"天");
        }
        else {
            titleTv.setText(leaveRecordDetailData.getLeaveTitle()+"\t"+leaveRecordDetailData.getDayNum()+"天");
        }

        ((TextView)get(R.id.leave_detail_date_tv)).setText(leaveRecordDetailData.getEffectiveDt()+ "——" +leaveRecordDetailData.getExpiryDt());

        //回复内容
        TextView replayTV = get(R.id.leave_detail_reply_tv);
        //状态
        TextView isOverdueTv = get(R.id.leave_detail_state_tv);
        // The status text comes from the record, not from the activity's status constants.
        isOverdueTv.setText(leaveRecordDetailData.getStudentLeaveStatusCodeStr());
        // The status map must be non-null, and its font colour must be a string Color.parseColor
        // accepts, such as "#RRGGBB"; otherwise parseColor throws IllegalArgumentException.
        isOverdueTv.setTextColor(Color.parseColor(leaveRecordDetailData.getStudentLeaveStatusCodeMap().getFontColor()));

        ((TextView)get(R.id.leave_detail_content_tv)).setText(leaveRecordDetailData.getContent());

        // The photo is loaded only when a path exists; otherwise the image view keeps its layout
        // content.
        if (!TextUtils.isEmpty(leaveRecordDetailData.getImagePath())) {
            ImageView img = get(R.id.leave_detail_photo_iv);
           ImageLoader.load(getActivity(), leaveRecordDetailData.getImagePath(), img,R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        }
    }

    /**
     * Passing false uses GONE, so the hidden button also takes no space in the layout.
     */
    public void setLeaveDetailButton(boolean isEnable, @StringRes int stringId) {
        Button button = get(R.id.leave_detail_btn_save);
        if (isEnable) {
            button.setVisibility(View.VISIBLE);
            button.setText(stringId);
        }
        else{
            button.setVisibility(View.GONE);
        }
    }

}
