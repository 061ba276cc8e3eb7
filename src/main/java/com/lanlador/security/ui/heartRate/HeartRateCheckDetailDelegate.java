/*
 * Fills the heart-rate detail layout with a title bar and the current, lowest, highest and average
 * readings computed from a list.
 */
package com.lanlador.security.ui.heartRate;

import android.view.View;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.security.R;
import com.lanlador.security.dao.heartRate.HeartRateRecordBean;

import java.util.List;

public class HeartRateCheckDetailDelegate extends StatusDelegate {


    @Override
    public int getRootLayoutId() {
        return R.layout.heart_rate_check_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }

    void setTitle(String title, int iconId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(iconId, listener);
    }

    /**
     * Computes all four figures in one pass. min starts at 0, which also means "not yet set", so
     * the first reading becomes the minimum. For readings 72, 65, 80 the screen shows current 80
     * (the last entry), min 65, max 80 and average 217 / 3 = 72 by integer division. The list must
     * be non-empty, because an empty one would divide by zero and index position -1.
     */
    void setChildrenHeartRate(List<HeartRateRecordBean.DataDao> data) {
        int total = 0;
        int max = 0;
        int min = 0;
        int curr = 0;
        for (int i = 0; i < data.size(); i++) {
            HeartRateRecordBean.DataDao heartRateBean = data.get(i);
            curr = heartRateBean.heartRate;
            total = total + curr;
            if (curr > max) {
                max = curr;
            }
            if (curr < min || min == 0) {
                min = curr;
            }
        }
        TextView tvCurrent = this.get(R.id.heart_rate_detail_present_value);
        TextView tvMin = this.get(R.id.heart_rate_detail_min_value);
        TextView tvMax = this.get(R.id.heart_rate_detail_max_value);
        TextView tvAvg = this.get(R.id.heart_rate_detail_average_value);
        tvCurrent.setText(String.valueOf(data.get(data.size() - 1).heartRate));
        tvMin.setText(String.valueOf(min));
        tvMax.setText(String.valueOf(max));
        tvAvg.setText(String.valueOf(total / data.size()));

    }
}
