/*
 * Lays out the leave preview screen. initWidget sets the title bar icons, then setLeavePreview
 * copies a LeaveStudentDataBean into the student header, the leave details and an optional photo
 * thumbnail.
 */
package com.lanlador.security.ui.leave.preview;

import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;

public class LeavePreviewDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.leave_preview_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.leave_preview_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.menu_query_ic);
    }

    /**
     * Loads the head picture both plain and circular, and prefixes the headmaster name with a
     * fixed label. substring(5) drops the first five characters of each date, so both date strings
     * need at least five characters.
     */
    void setLeavePreview(LeaveStudentDataBean data) {
        //学生个人信息
        ((TextView) get(R.id.leave_student_name_tv)).setText(data.getStudentName());
        ((TextView) get(R.id.leave_student_class_tv)).setText(data.getClassName());
        ((TextView) get(R.id.leave_student_headmaster_tv)).setText("班主任：" + data.getHeadmasterName());
        ImageView leave_student_head_bg_iv = get(R.id.leave_student_head_bg_iv);
        ImageLoader.load(getActivity(), data.getHeadUrl(), leave_student_head_bg_iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView leave_student_head_iv = get(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), data.getHeadUrl(), leave_student_head_iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView leave_student_gender_iv = get(R.id.leave_student_gender_iv);
        UserSexUtil.setSexpicture(data.getGender(), leave_student_gender_iv);
        //请假详情
        ((TextView) get(R.id.leave_preview_title_tv)).setText(data.getLeaveTitle());
        ((TextView) get(R.id.leave_preview_date_tv)).setText(data.getEffectiveDt().substring(5) + " —— " + data.getExpiryDt().substring(5));
        ((TextView) get(R.id.leave_preview_content_tv)).setText(data.getContent());
        ImageView leave_preview_photo_iv = get(R.id.leave_preview_photo_iv);
        // Shows only the first photo's compressed path; a null or empty list leaves the image view
        // unchanged.
        if (data.getLocalMediaList()!=null){
            if (data.getLocalMediaList().size()>0){
                ImageLoader.load(getActivity(), data.getLocalMediaList().get(0).getCompressPath(), leave_preview_photo_iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            }
        }
    }

    void showToast(String message) {
        ToastUtils.show(message);
    }
}
