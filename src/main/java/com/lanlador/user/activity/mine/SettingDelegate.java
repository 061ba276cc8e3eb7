/*
 * Supplies the settings layout, titles it, adds the back icon on request and shows the version
 * name.
 */
package com.lanlador.user.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

public class SettingDelegate extends StatusDelegate {

    private TitleView titleView;

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText("设置");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.user_activity_setting;
    }

    /**
     * titleView is set in initWidget, so this must be called after it.
     */
    void setBackListener(View.OnClickListener l) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, l);
    }

    //设置版本号
    void setVersionContentData(String versionCode) {
        final TextView textView= get(R.id.version_title_tv);
        // For example, 1.2.0 is shown as V1.2.0.
        textView.setText("V"+versionCode);
    }
}
