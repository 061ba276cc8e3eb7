/*
 * Renders the authorization detail screen on a StatusDelegate layout with a TitleView. initWidget
 * takes the title view and sets its text, and setBackListener adds the back icon to that same
 * title view, so initWidget must have run before it. setChildrenData fills the student profile.
 * setStatus shows the status text and reveals the revoke button for a waiting record.
 * setPickUpPersonData fills the authorized person's details, and setOrganization toggles and fills
 * the organization line.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeDetailBean;
import com.lanlador.zkzx.center.bean.authorize.AuthorizeStudentBean;

/**
 * @describe :授权记录详情
 */
public class AuthorizeDetailDelegate extends StatusDelegate {

    /**
     * Assigned in initWidget and reused by setBackListener.
     */
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_detail_activity;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.authorize_way_select_title);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Matches AuthorizeMainDelegate.setChildrenData field for field. The layout must contain the
     * same profile view ids.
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

    /**
     * gtStatusCodeStr is semicolon-separated and only its first segment is shown; for example
     * "A;B" displays "A". A null or empty string leaves the status text unchanged. The revoke
     * button is only ever made visible here, so for any code other than "waiting" its visibility
     * is whatever the layout set.
     */
    void setStatus(AuthorizeDetailBean.AuthorizeDetail authorizeDetail) {

        String[] states = null;

        if (!TextUtils.isEmpty(authorizeDetail.gtStatusCodeStr)) {
            states = authorizeDetail.gtStatusCodeStr.split(";");
        }
        TextView textView = get(R.id.authorize_detail_status_tv);
        if (states != null) {
            textView.setText(states[0]);
        }

        //根据状态显示撤销按钮
        if ("waiting".equals(authorizeDetail.gtStatusCode)) {
            get(R.id.authorize_organization_btn).setVisibility(View.VISIBLE);
        }

    }


    /**
     * The text is set whether the view is shown or hidden, so it is already in place if the view
     * is made visible later.
     */
    public void setOrganization(boolean isVisible,String text) {

        TextView textView = get(R.id.authorize_detail_organization_tv);

        if (isVisible) {
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }

        textView.setText(text);
    }

    /**
     * Gender is shown as raw text here, whereas the profile section turns gender into an icon
     * through UserSexUtil.
     */
    public void setPickUpPersonData(AuthorizeDetailBean.AuthorizeDetail.StudGranttranPeopleVODao studGranttranPeopleVO) {

        TextView name = get(R.id.authorize_detail_name_tv);
        name.setText(studGranttranPeopleVO.peopleName);//姓名

        TextView gender_tv = get(R.id.authorize_detail_gender_tv);
        gender_tv.setText(studGranttranPeopleVO.gender);//性别

        TextView phone_tv = get(R.id.authorize_detail_phone_tv);
        phone_tv.setText(studGranttranPeopleVO.peoplePhonenum);//电话

        TextView describe_tv = get(R.id.authorize_detail_describe_tv);
        describe_tv.setText(studGranttranPeopleVO.peopleRemark);//描述
    }
}
