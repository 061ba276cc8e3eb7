/*
 * View layer of the guardian-authorization screen. It supplies the layout, sets the title bar in
 * initWidget, and fills the child's head image, gender icon and text fields from a DataDao in
 * setChildrenData.
 */
package com.lanlador.security.activity.authorize;

import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.exam.shuo.commonlib.utils.UserSexUtil;

/**
 * 监护人授权页面
 */
public class AuthorizeMainDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_main_activity;
    }

    @Override
    public void initWidget() {
        // The base widget setup runs first, so the title-bar views looked up below are available.
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.authorize_main_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.record_menu_ic);
    }

    /**
     * Called from the activity's observer, which only passes non-null data.
     */
    public void setChildrenData(AuthorizeStudentBean.DataDao dataDao) {
        ImageView headView = get(R.id.authorize_children_head_iv);
        // Loads the head picture as a circle, using the default icon as both placeholder and error
        // image.
        ImageLoader.loadCircular(getActivity(), dataDao.headPicture, headView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView genderView = get(R.id.authorize_children_gender_iv);
        // Chooses the gender icon from the gender value through UserSexUtil.
        UserSexUtil.setSexpicture(dataDao.gender, genderView);

        ((TextView) get(R.id.authorize_children_name_tv)).setText(dataDao.userName);
        ((TextView) get(R.id.authorize_children_school_tv)).setText(dataDao.schoolOrgName);
        ((TextView) get(R.id.authorize_children_class_tv)).setText(dataDao.className);
        ((TextView) get(R.id.authorize_children_teacher_tv)).setText(dataDao.classMasterTeacherName);
        ((TextView) get(R.id.authorize_children_home_time_tv)).setText(dataDao.tempDate);
        ((TextView) get(R.id.authorize_children_location_tv)).setText(dataDao.orgAddress);
    }
}
