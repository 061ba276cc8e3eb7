/*
 * Defines the authorization main screen's view. initWidget sets the back icon, the title and the
 * record-menu icon in the top bar. setChildrenData copies the fields of one student record into
 * the profile views. The activity calls setChildrenData each time its LiveData delivers a non-null
 * record, so a later record simply overwrites the earlier values.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize;

import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;

/**
 * @describe :授权 主界面
 */
public class AuthorizeMainDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_main_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        TextView tvTitle = get(R.id.tvTitle);
        tvTitle.setText(R.string.authorize_main_title);
        ((ImageView) get(R.id.iv_top_right)).setImageResource(R.mipmap.record_menu_ic);
    }

    /**
     * Reads fields straight from studentData with no null check on the record itself. Its caller
     * only passes records it has already checked for null.
     */
    public void setChildrenData(AuthorizeStudentBean.DataDao studentData) {
        ImageView childrenHeadIv = get(R.id.authorize_children_head_iv);
        //设置头像
        ImageLoader.loadCircular(getActivity(), studentData.headPicture, childrenHeadIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView childrenGenderIv = get(R.id.authorize_children_gender_iv);
        //设置性别
        UserSexUtil.setSexpicture(studentData.gender, childrenGenderIv);
        TextView childrenNameTv = get(R.id.authorize_children_name_tv);
        childrenNameTv.setText(studentData.userName);
        TextView childrenSchoolTv = get(R.id.authorize_children_school_tv);
        childrenSchoolTv.setText(studentData.schoolOrgName);
        TextView childrenClassTv = get(R.id.authorize_children_class_tv);
        childrenClassTv.setText(studentData.className);
        TextView childrenTeacherTv = get(R.id.authorize_children_teacher_tv);
        childrenTeacherTv.setText(studentData.classMasterTeacherName);
        //在家时段
        TextView childrenHomeTimeTv = get(R.id.authorize_children_home_time_tv);
        childrenHomeTimeTv.setText(studentData.tempDate);
        //所在位置
        TextView childrenLocationTv = get(R.id.authorize_children_location_tv);
        childrenLocationTv.setText(studentData.orgAddress);

    }


}
