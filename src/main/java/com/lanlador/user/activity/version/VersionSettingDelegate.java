/*
 * View delegate for the version settings screen: it supplies the layout, sets the title on init,
 * and lets the activity add a back action and show the version.
 */
package com.lanlador.user.activity.version;

import android.view.View;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

public class VersionSettingDelegate extends StatusDelegate {

    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_activity_version_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_setting_version);
    }

    /**
     * Must run after initWidget, because titleView is only assigned there.
     */
    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }


    void setVersionContentData(String version) {
        TextView titleTv = get(R.id.version_title_tv);
        // Prefixes the version with V, so "1.2.0" shows as "V1.2.0".
        titleTv.setText("V" + version);
        TextView contentTv = get(R.id.version_content_tv);
    }
}
