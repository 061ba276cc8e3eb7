/*
 * Fills the child detail layout. initWidget sets up the header icons and title and keeps the
 * scroll layout. setChildrenDetailData copies one ChildrenDetailData into the profile, health and
 * bottom-bar views. The activity drives the scroll layout through the package-private helpers,
 * which must run after initWidget because they use the stored mScrollLayout.
 */
package com.lanlador.security.activity.children;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.widget.ScrollLayout;
import com.exam.shuo.commonlib.utils.UserSexUtil;

public class ChildrenDetailDelegate extends AppDelegate {

    private ViewPager viewPager;
    private ScrollLayout mScrollLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //设置返回
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView)get(R.id.tvTitle)).setText(R.string.chilrend_detail_title);
        ((ImageView)get(R.id.iv_top_right)).setImageResource(R.mipmap.children_detail_menu);
        //伸缩布局
        mScrollLayout = get(R.id.scroll_down_layout);
    }

    /**
     * 设置学生信息
     */
    public void setChildrenDetailData(ChildrenDetailData childrenDetail) {
        ((TextView) get(R.id.children_detail_address)).setText(childrenDetail.getStudentLocation());
        ImageView imageView= get(R.id.children_content_vertical_bg_iv);
        // The same image path feeds three views: this background loads it as it is, while the head
        // and bottom views load it cropped to a circle. default_head_icon serves as both the
        // placeholder and the error image.
        ImageLoader.load(getActivity(),childrenDetail.getImagePath(),imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);


        ImageView headImage= get(R.id.children_detail_head_iv);
        ImageLoader.loadCircular(getActivity(),childrenDetail.getImagePath(), headImage,R.mipmap.default_head_icon,R.mipmap.default_head_icon);

        ImageView sexImage= get(R.id.children_detail_sex_iv);
        // UserSexUtil picks the gender icon from the gender value, here and again for the bottom
        // bar.
        UserSexUtil.setSexpicture(childrenDetail.getGender(),sexImage);
        TextView childrenName = (TextView) get(R.id.children_detail_children_name);
        childrenName.setText(childrenDetail.getUserName());
        TextView classNameTv = get(R.id.children_detail_children_class);
        classNameTv.setText(childrenDetail.getClassName());
        TextView heightTv = get(R.id.children_dateil_height_tv);
        heightTv.setText(childrenDetail.getStudentHeight());
        TextView ageTv = get(R.id.children_detail_age_tv);

        TextView weightTv = get(R.id.children_dateil_weight_tv);
        weightTv.setText(childrenDetail.getStudentWeight());

        TextView healthStateTv = get(R.id.children_detail_health_status_tv);
        healthStateTv.setText(childrenDetail.getHealthCode());

        TextView heartRate = get(R.id.children_detail_heart_rate_tv);
        // Heart rate and blood pressure are shown as the raw value with a unit suffix appended.
        heartRate.setText(childrenDetail.getStudentHeartBeat() + "PM");
        TextView temperatureTv = get(R.id.children_detail_temperature_tv);
        TextView pressure = get(R.id.children_detail_blood_pressure_tv);
        pressure.setText(childrenDetail.getStudentBloodPressure() + "mmHg");
        TextView allergyTv = get(R.id.children_detail_allergy_tv);
        allergyTv.setText(childrenDetail.getStudentAnaphylaxis());

        TextView bloodTypeTv = get(R.id.children_detail_blood_type_tv);
        bloodTypeTv.setText(childrenDetail.getBloodTypeCode());

        TextView positionStateTv = get(R.id.children_detail_position_state);
        // The location text appears twice, in the address line and in the position state line.
        positionStateTv.setText(childrenDetail.getStudentLocation());
        TextView birthdayTv = get(R.id.children_detail_birthday_tv);

        ImageView bottomHead = get(R.id.children_detail_bottom_head);
        ImageLoader.loadCircular(getActivity(),childrenDetail.getImagePath(), bottomHead,R.mipmap.default_head_icon,R.mipmap.default_head_icon);
        TextView bottomName = get(R.id.children_detail_bottom_name);
        bottomName.setText(childrenDetail.getUserName());
        ImageView bottomGender = get(R.id.children_detail_bottom_gender);
        UserSexUtil.setSexpicture(childrenDetail.getGender(),bottomGender);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    void showBottomLayout(int visibility) {
        get(R.id.children_detail_bottom_ll).setVisibility(visibility);
    }

    void setScrollLayout(ScrollLayout.OnScrollChangedListener onScrollChangedListener) {
        //初始化事件的监听
        mScrollLayout.setOnScrollChangedListener(onScrollChangedListener);
        // The scroll layout's background starts fully transparent, alpha 0 out of 255.
        mScrollLayout.getBackground().setAlpha(0);
    }

    void openScrollLayout() {
        mScrollLayout.setToOpen();
    }

    ScrollLayout getScrollLayout() {
        return mScrollLayout;
    }
}
