/*
 * Fills the authorization detail screen's views from beans that AuthorizeDetailActivity hands
 * over. initWidget sets the title, and setBackListener adds the back icon to that same TitleView,
 * so it relies on initWidget having run first. The other setters look up views by id through get
 * and write the student, status and pick-up person fields into them.
 */
package com.lanlador.security.activity.authorize.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeDetailBean;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.exam.shuo.commonlib.utils.UserSexUtil;

public class AuthorizeDetailDelegate extends StatusDelegate {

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
     * Each field is written as given; the image loader gets default_head_icon both as its
     * placeholder and as its error image.
     */
    public void setChildrenData(AuthorizeStudentBean.DataDao dao) {
        ImageView headView = get(R.id.authorize_children_head_iv);
        ImageLoader.loadCircular(getActivity(), dao.headPicture, headView, R.mipmap.default_head_icon,
                R.mipmap.default_head_icon);
        ImageView genderView = get(R.id.authorize_children_gender_iv);
        UserSexUtil.setSexpicture(dao.gender, genderView);
        ((TextView) get(R.id.authorize_children_name_tv)).setText(dao.userName);
        ((TextView) get(R.id.authorize_children_school_tv)).setText(dao.schoolOrgName);
        ((TextView) get(R.id.authorize_children_class_tv)).setText(dao.className);
        ((TextView) get(R.id.authorize_children_teacher_tv)).setText(dao.classMasterTeacherName);
        ((TextView) get(R.id.authorize_children_home_time_tv)).setText(dao.tempDate);
        ((TextView) get(R.id.authorize_children_location_tv)).setText(dao.orgAddress);
    }


    /**
     * gtStatusCodeStr is split on ';' and only the first part is shown, so "A;B" displays "A". A
     * null or empty string leaves the status text unchanged.
     */
    void setStatus(AuthorizeDetailBean.AuthorizeDetail authorizeDetail) {
        String[] statusStr = null;
        if (!TextUtils.isEmpty(authorizeDetail.gtStatusCodeStr))
            statusStr = authorizeDetail.gtStatusCodeStr.split(";");

        TextView statusView = get(R.id.authorize_detail_status_tv);
        if (statusStr != null)
            statusView.setText(statusStr[0]);

        if (statusStr != null) {
            int length = statusStr.length;
        }

        // Only the exact code "waiting" reveals the revoke button. This method never hides it, so
        // otherwise its visibility comes from the layout.
        if ("waiting".equals(authorizeDetail.gtStatusCode))
            get(R.id.authorize_organization_btn).setVisibility(View.VISIBLE);
    }

    /**
     * The text is set whether or not the view is shown; split only chooses between VISIBLE and
     * GONE.
     */
    public void setOrganization(boolean split, String team) {
        TextView teamView = get(R.id.authorize_detail_organization_tv);
        if (split) {
            teamView.setVisibility(View.VISIBLE);
        } else {
            teamView.setVisibility(View.GONE);
        }
        teamView.setText(team);
    }

    /**
     * Gender is shown here as a raw string, unlike setChildrenData, which turns gender into an
     * icon.
     */
    public void setPickUpPersonData(AuthorizeDetailBean.AuthorizeDetail.StudGranttranPeopleVODao studGranttranPeopleVO) {
        ((TextView) get(R.id.authorize_detail_name_tv)).setText(studGranttranPeopleVO.peopleName);
        ((TextView) get(R.id.authorize_detail_gender_tv)).setText(studGranttranPeopleVO.gender);
        ((TextView) get(R.id.authorize_detail_phone_tv)).setText(studGranttranPeopleVO.peoplePhonenum);
        ((TextView) get(R.id.authorize_detail_describe_tv)).setText(studGranttranPeopleVO.peopleRemark);
    }
}
