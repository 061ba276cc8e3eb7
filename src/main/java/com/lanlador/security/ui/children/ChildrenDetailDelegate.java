/*
 * Binds the child detail layout for the activity. `initWidget` looks up the title view and the
 * scroll layout, and the click and scroll methods then work on those two fields.
 * `setChildrenDetailData` copies each value of one `ChildrenDetailData` into its view. The same
 * image path feeds the background, the round head image and the bottom-bar head, and the name and
 * gender are likewise shown twice. The remaining methods let the activity open the scroll layout,
 * show or hide the bottom bar and reach the layout directly.
 */
package com.lanlador.security.ui.children;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.widget.ScrollLayout;

/**
 * description: 儿童详情
 */

public class ChildrenDetailDelegate extends StatusDelegate {
    private TitleView titleView;
    private ViewPager viewPager;
    private ScrollLayout mScrollLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // `setBackClick`, `setMenuClick`, `setScrollLayout`, `openScrollLayout` and
        // `getScrollLayout` all use these two fields, so they only work after `initWidget` has
        // run.
        titleView = getTitleView();
        titleView.setTitleText(R.string.chilrend_detail_title);
        mScrollLayout = get(R.id.scroll_down_layout);
    }

    void setBackClick(View.OnClickListener listener) {
        // The left and right title icons carry the back and menu click listeners passed in by the
        // activity.
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setMenuClick(View.OnClickListener listener) {
        titleView.addRightIcon(R.mipmap.children_detail_menu, listener);
    }


    /**
     * Views are looked up again by id on each call, so calling this again with newer data simply
     * overwrites the shown values.
     */
    public void setChildrenDetailData(ChildrenDetailData data) {
        TextView childrenDetailAddress = get(R.id.children_detail_address);
        childrenDetailAddress.setText(data.getStudentLocation());
        ImageView contentBg = get(R.id.children_content_vertical_bg_iv);
        // The default head icon serves both as the placeholder and as the image shown when loading
        // fails; the head view below gets a circular crop of the same image.
        ImageLoader.load(getActivity(), data.getImagePath(), contentBg, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView headIv = get(R.id.children_detail_head_iv);
        ImageLoader.loadCircular(getActivity(), data.getImagePath(), headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView sexIv = get(R.id.children_detail_sex_iv);
        // The gender value picks the icon shown in `sexIv`, and the bottom bar repeats this with
        // its own icon view.
        UserSexUtil.setSexpicture(data.getGender(), sexIv);

        TextView childrenName = get(R.id.children_detail_children_name);
        childrenName.setText(data.getUserName());
        TextView childrenClass = get(R.id.children_detail_children_class);
        childrenClass.setText(data.getClassName());
        TextView childrenHeight = get(R.id.children_dateil_height_tv);
        childrenHeight.setText(data.getStudentHeight());
        TextView childDetailAgeTv = get(R.id.children_detail_age_tv);

        TextView childDetailWeightTv = get(R.id.children_dateil_weight_tv);
        childDetailWeightTv.setText(data.getStudentWeight());

        TextView childDetailHealthType = get(R.id.children_detail_health_status_tv);
        childDetailHealthType.setText(data.getHealthCode());
        TextView childDetailHeartRateTv = get(R.id.children_detail_heart_rate_tv);
        // The unit is appended by string concatenation, so a heart rate of 80 is shown as "80PM";
        // blood pressure below gets "mmHg" the same way.
        childDetailHeartRateTv.setText(data.getStudentHeartBeat() + "PM");

        TextView childDetailTemperatureTv = get(R.id.children_detail_temperature_tv);

        TextView childDetailBloodPressure = get(R.id.children_detail_blood_pressure_tv);
        childDetailBloodPressure.setText(data.getStudentBloodPressure() + "mmHg");

        TextView childDetailAllergyTv = get(R.id.children_detail_allergy_tv);
        childDetailAllergyTv.setText(data.getStudentAnaphylaxis());

        TextView childDetailBloodTypeTv = get(R.id.children_detail_blood_type_tv);
        childDetailBloodTypeTv.setText(data.getBloodTypeCode());

        TextView childDetailPositionState = get(R.id.children_detail_position_state);
        // The location text fills both the address line near the top and this position state
        // field.
        childDetailPositionState.setText(data.getStudentLocation());
        TextView childDetailBirthdayTv = get(R.id.children_detail_birthday_tv);
        //儿童底部
        ImageView childrenDeatilBottomHead = get(R.id.children_detail_bottom_head);
        ImageLoader.loadCircular(getActivity(), data.getImagePath(), childrenDeatilBottomHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        TextView childrenDetailBottomName = get(R.id.children_detail_bottom_name);
        childrenDetailBottomName.setText(data.getUserName());

        ImageView childrenDetailBottomGender = get(R.id.children_detail_bottom_gender);
        UserSexUtil.setSexpicture(data.getGender(), childrenDetailBottomGender);
    }

    /**
     * The argument is passed straight to `setVisibility`, so it must be a `View` visibility
     * constant such as `VISIBLE` or `GONE`.
     */
    void showBottomLayout(int bottom) {
        View view = get(R.id.children_detail_bottom_ll);
        view.setVisibility(bottom);
    }

    void setScrollLayout(ScrollLayout.OnScrollChangedListener onScrollChangedListener) {
        mScrollLayout.setOnScrollChangedListener(onScrollChangedListener);
        // An alpha of 0 makes the layout's background fully transparent when the listener is
        // attached.
        mScrollLayout.getBackground().setAlpha(0);
    }

    void openScrollLayout() {
        mScrollLayout.setToOpen();
    }

    /**
     * The activity uses this to call `setToClosed` when the top content is tapped.
     */
    ScrollLayout getScrollLayout() {
        return mScrollLayout;
    }
}
