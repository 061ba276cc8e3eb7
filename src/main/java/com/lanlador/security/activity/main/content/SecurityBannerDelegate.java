/*
 * Fills one child's page with the profile picture, sex icon, name and class, the latest heart rate
 * with its minimum, maximum and average, and the newest step count. showHeartRateChecking switches
 * between the heart-rate figures and the entry for starting a check. The widgets it toggles are
 * looked up in initWidget, so it relies on initWidget having run first.
 */
package com.lanlador.security.activity.main.content;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeChildHealthStatusBean;
import com.lanlador.security.dao.authorize.AuthorizeChildrenLocationBean;
import com.lanlador.security.dao.authorize.AuthorizeChildrenStepBean;
import com.lanlador.security.dao.heartRate.HeartRateRecordBean;
import com.lanlador.user.dao.ChildrenData;
import com.exam.shuo.commonlib.utils.UserSexUtil;

import java.util.List;

public class SecurityBannerDelegate extends BaseDelegate {

    private RelativeLayout rltMaxHeartRate, rltCheckHeartRate;
    private LinearLayout lltAllHeartRate;

    @Override
    public int getRootLayoutId() {
        return R.layout.security_banner_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        rltMaxHeartRate = get(R.id.security_max_heart_rate_rlt);
        lltAllHeartRate = get(R.id.security_heart_rate_llt);
        rltCheckHeartRate = get(R.id.security_check_heart_rate_layout);
    }

    public void showHeartRateChecking(boolean checking) {
        // true shows the maximum and full heart-rate rows and hides the check entry; false does
        // the reverse.
        if (checking) {
            rltMaxHeartRate.setVisibility(View.VISIBLE);
            lltAllHeartRate.setVisibility(View.VISIBLE);
            rltCheckHeartRate.setVisibility(View.GONE);
        } else {
            rltMaxHeartRate.setVisibility(View.GONE);
            lltAllHeartRate.setVisibility(View.GONE);
            rltCheckHeartRate.setVisibility(View.VISIBLE);
        }
    }

    public void setChileData(ChildrenData childrenData) {
        ImageView imageView = get(R.id.children_content_vertical_bg_iv);
        // The same image path feeds both the full background view and the circular head view, with
        // the default head icon as placeholder and error image.
        ImageLoader.load(getActivity(), childrenData.getImagePath(), imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView imageView1 = get(R.id.children_detail_head_iv);
        ImageLoader.loadCircular(getActivity(), childrenData.getImagePath(), imageView1, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        ImageView sex = get(R.id.children_detail_sex_iv);
        UserSexUtil.setSexpicture(childrenData.getGender(), sex);
        TextView name = get(R.id.children_detail_children_name);
        name.setText(childrenData.getUserName());
        TextView classTv = get(R.id.children_detail_children_class);
        classTv.setText(childrenData.getClassName());
        Drawable nav_up = getActivity().getResources().getDrawable(R.mipmap.security_white_arrow);
        // setCompoundDrawables draws using bounds that are already set, so without this 20 by 20
        // pixel box the arrow would have no size.
        nav_up.setBounds(0, 0, 20, 20);
        classTv.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * 改变图像
     */
    void updateStudentHead(String headUrl) {
        // Reloads the two picture views that setChileData fills, this time from a new head picture
        // URL.
        ImageView bgIv = get(R.id.children_content_vertical_bg_iv);
        ImageLoader.load(getActivity(), headUrl, bgIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        bgIv = get(R.id.children_detail_head_iv);
        ImageLoader.loadCircular(getActivity(), headUrl, bgIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }

    public void setChildrenHealthState(AuthorizeChildHealthStatusBean.DataDao resultData) {
        TextView heartValueTV = get(R.id.security_heart_rate_value);
        // Without a heart-rate reading, the text view keeps whatever it already shows.
        if (resultData.heartRate != null)
            heartValueTV.setText(String.valueOf(resultData.heartRate.value) + "\t" + "BPM");
    }

    void setChildrenHeartRate(List<HeartRateRecordBean.DataDao> data) {
        //获取最大、最小、平均心率
        int total = 0, max = 0, min = 0;
        // Sums the readings and tracks the extremes in one pass. The list must be non-empty
        // because the last element is shown as the current rate and the sum is divided by the list
        // size; the fragment's observer checks this before calling. For readings 70, 90, 80 the
        // result is total 240, max 90, min 70, current 80 and average 240 / 3 = 80, and integer
        // division drops any remainder.
        for (int i = 0; i < data.size(); i++) {
            int value = data.get(i).heartRate;
            total = total + value;
            if (value > max) {
                max = value;
            }
            // min starts at 0 and a 0 min counts as unset, so the first reading always replaces
            // it.
            if (value < min || min == 0) {
                min = value;
            }
        }
        ((TextView) get(R.id.security_heart_rate_tv)).setText(String.valueOf(data.get(data.size() - 1).heartRate));
        ((TextView) get(R.id.security_min_heart_rate_value)).setText(String.valueOf(min));
        ((TextView) get(R.id.security_max_heart_rate_value)).setText(String.valueOf(max));
        ((TextView) get(R.id.security_average_heart_rate_value)).setText(String.valueOf(total / data.size()));
    }

    public void setChildrenStepNumber(AuthorizeChildrenStepBean.DataDao resultData) {
        TextView stepValueTV = get(R.id.security_step_value);
        int stepNumber = 0;
        // With no detail records, the step count shown is 0.
        if (resultData.detailSteps != null && resultData.detailSteps.size() > 0) {
            //获取最新的记录
            long lastTime = 0;
            for (AuthorizeChildrenStepBean.DataDao.DetailStepsDao tempData : resultData.detailSteps) {
                // Keeps the value of the record with the greatest updateTime, whatever the list
                // order. For the records (time 100, 500 steps) and (time 300, 800 steps) it shows
                // 800. On equal times the earlier record wins, because the test is strictly
                // greater.
                if (tempData.updateTime > lastTime) {
                    lastTime = tempData.updateTime;
                    stepNumber = tempData.value;
                }
            }
        }
        stepValueTV.setText(String.valueOf(stepNumber) + "\t" + "步");
    }

    public void setChildrenLocation(List<AuthorizeChildrenLocationBean.DataDao> resultData) {

    }
}
