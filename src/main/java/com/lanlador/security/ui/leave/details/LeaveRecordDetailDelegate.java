/*
 * Binds a leave record to the detail layout and exposes the title bar and the action button to the
 * activity. initWidget caches the title view, so the title and listener setters work only after it
 * has run. setLeaveDetailData fills the student and leave fields from one record, and
 * setLeaveDetailButton shows or hides the action button.
 */
package com.lanlador.security.ui.leave.details;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;

/**
 * 请假详情 通过或者撤销页面
 * <p>
 */

public class LeaveRecordDetailDelegate extends StatusDelegate {


    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.leave_record_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();

    }

    /**
     * The back icon goes on the title bar's left and the help icon on its right; the caller
     * supplies the click handling.
     */
    void setBackListener(View.OnClickListener onClickListener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, onClickListener);
    }

    void setExplainListener(View.OnClickListener onClickListener) {
        titleView.addRightIcon(R.mipmap.menu_query_ic, onClickListener);
    }


    public void setTitle(int resId) {
        titleView.setTitleText(resId);
    }


    public void setLeaveDetailData(LeaveRecordDetailData data) {
        TextView studentNameTv = get(R.id.leave_student_name_tv);
        studentNameTv.setText(data.getStudentName());

        TextView studentClassTv = get(R.id.leave_student_class_tv);
        studentClassTv.setText(data.getClassName());

        TextView studentHeadmasterTv = get(R.id.leave_student_headmaster_tv);
        studentHeadmasterTv.setText("班主任：" + data.getTeacherName());

        ImageView headIv = get(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), data.getHeadPicture()
                , headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView statusImg = get(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(data.getStudentGender(), statusImg);

        TextView leaveTitleTv = get(R.id.leave_detail_title_tv);
        // With no title, the line is built from the leave type text. For example, type text T with
        // 2 days gives "T申请\t2天". Otherwise the title replaces the type text and "申请" is left out.
        if (TextUtils.isEmpty(data.getLeaveTitle())) {
            leaveTitleTv.setText(data.getStudentLeaveTypeCodeStr() + "申请\t" + data.getDayNum() + "天");
        } else {
            leaveTitleTv.setText(data.getLeaveTitle() + "\t" + data.getDayNum() + "天");
        }

        TextView leaveDateTv = get(R.id.leave_detail_date_tv);
        // Start and end are shown as received, joined by a long dash, with no reformatting.
        leaveDateTv.setText(data.getEffectiveDt() + "——" + data.getExpiryDt());

        TextView statusTv = get(R.id.leave_detail_reply_tv);
        TextView leaveDetailStateTv = get(R.id.leave_detail_state_tv);
        leaveDetailStateTv.setText(data.getStudentLeaveStatusCodeStr());
        // The font color comes from the status map as a color string; Color.parseColor throws
        // IllegalArgumentException if it cannot parse it.
        leaveDetailStateTv.setTextColor(Color.parseColor(data.getStudentLeaveStatusCodeMap().getFontColor()));
        TextView leaveDetailContentTv = get(R.id.leave_detail_content_tv);
        leaveDetailContentTv.setText(data.getContent());

        // The photo is loaded only for a non-empty path; otherwise the image view keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(data.getImagePath())) {
            ImageView leaveImageView = get(R.id.leave_detail_photo_iv);
            ImageLoader.load(getActivity(), data.getImagePath()
                    , leaveImageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        }

    }


    /**
     * When flag is false, resId is ignored and the button is set to GONE, so it takes no space in
     * the layout.
     */
    public void setLeaveDetailButton(boolean flag, int resId) {
        Button saveButton = get(R.id.leave_detail_btn_save);
        if (flag) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(resId);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }
}
