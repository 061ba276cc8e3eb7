/*
 * Binds the leave preview layout: it sets up the title bar icons and title, then fills the
 * student's name, class, head teacher, avatar, gender icon and the leave's title, date range,
 * content and first photo from one leave bean. The activity calls setLeavePreview once after
 * creation and routes its toasts through showToast.
 */
package com.lanlador.security.activity.leave.preview;

import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;
import com.exam.shuo.commonlib.utils.UserSexUtil;

public class LeavePreviewDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.leave_preview_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView)get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView)get(R.id.tvTitle)).setText(R.string.leave_preview_title);
        ((ImageView)get(R.id.iv_top_right)).setImageResource(R.mipmap.menu_query_ic);
    }
    /**
     * Requires non-null effective and expiry date strings on the bean, because both are cut with
     * substring.
     */
    void setLeavePreview(LeaveStudentDataBean leaveData){
        ((TextView)get(R.id.leave_student_name_tv)).setText(leaveData.getStudentName());
        ((TextView)get(R.id.leave_student_class_tv)).setText(leaveData.getClassName());
        ((TextView)get(R.id.leave_student_headmaster_tv)).setText(("班主任："+leaveData.getHeadmasterName()));
        ImageView leaveStudentHeadBgIv = (ImageView) get(R.id.leave_student_head_bg_iv);
        // The same head URL is loaded twice: plainly into the background image here, and cropped
        // to a circle into the avatar below. Each load passes default_head_icon for both drawable
        // arguments.
        ImageLoader.load(getActivity(), leaveData.getHeadUrl(), leaveStudentHeadBgIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView leaveStudentHeadIv = (ImageView) get(R.id.leave_student_head_iv);
        ImageLoader.loadCircular(getActivity(), leaveData.getHeadUrl(), leaveStudentHeadIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView leaveStudentGenderIv = (ImageView) get(R.id.leave_student_gender_iv);
        // Choosing the gender picture is left to UserSexUtil, which sets it on the view.
        UserSexUtil.setSexpicture(leaveData.getGender(), leaveStudentGenderIv);
        ((TextView)get(R.id.leave_preview_title_tv)).setText(leaveData.getLeaveTitle());
        ((TextView)get(R.id.leave_preview_date_tv)).setText((leaveData.getEffectiveDt().substring(5)+" —— "+leaveData.getExpiryDt().substring(5)));
        ((TextView)get(R.id.leave_preview_content_tv)).setText(leaveData.getContent());
        ImageView leavePreviewPhotoIv= (ImageView)get(R.id.leave_preview_photo_iv);
        // Without local media the photo view keeps whatever the layout gives it.
        if (leaveData.getLocalMediaList()!=null&&leaveData.getLocalMediaList().size()>0){
            ImageLoader.load(getActivity(),leaveData.getLocalMediaList().get(0).getCompressPath(),leavePreviewPhotoIv,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        }
    }

    /**
     * Toasts go through ToastUtils, so the activity never touches Android toasts directly.
     */
    void showToast(String msg){
        ToastUtils.show(msg);
    }
}
