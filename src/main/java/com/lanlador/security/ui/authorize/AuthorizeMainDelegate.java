/*
 * View delegate for the authorization main screen. It inflates the layout and sets the title bar
 * in initWidget. setChildrenData then fills the student's avatar, gender icon, name, school,
 * class, head teacher, home time and location from the loaded data. The activity calls it only
 * with non-null data.
 */
package com.lanlador.security.ui.authorize;

import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;

public class AuthorizeMainDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_main_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.authorize_main_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.record_menu_ic);
    }

    public void setChildrenData(AuthorizeStudentBean.DataDao studentData) {
        ImageView childrenHeadIv = get(R.id.authorize_children_head_iv);
        // Loads the head picture as a circle into the avatar view, passing the default head icon
        // for both trailing image arguments.
        ImageLoader.loadCircular(getActivity(), studentData.headPicture, childrenHeadIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView childrenGenderIv = get(R.id.authorize_children_gender_iv);
        // UserSexUtil chooses the icon from the gender value.
        UserSexUtil.setSexpicture(studentData.gender, childrenGenderIv);
        ((TextView) get(R.id.authorize_children_name_tv)).setText(studentData.userName);
        ((TextView) get(R.id.authorize_children_school_tv)).setText(studentData.schoolOrgName);
        ((TextView) get(R.id.authorize_children_class_tv)).setText(studentData.className);
        ((TextView) get(R.id.authorize_children_teacher_tv)).setText(studentData.classMasterTeacherName);
        ((TextView) get(R.id.authorize_children_home_time_tv)).setText(studentData.tempDate);
        ((TextView) get(R.id.authorize_children_location_tv)).setText(studentData.orgAddress);
    }

}
