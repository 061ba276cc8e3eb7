/*
 * Provides the layout and widgets for the screen shown when no child is linked, and loads a round
 * head image on request.
 */
package com.lanlador.security.ui.main.empty;

import android.widget.ImageView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.security.R;

public class SecurityEmptyDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.security_empty_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();


    }

    /**
     * Passes the given string to UserSexUtil.setHeadCircular as the head path, along with the host
     * activity and the head ImageView.
     */
    public void serUserHead(String headPath) {
        ImageView heat_iv = get(R.id.security_empty_head_iv);
        UserSexUtil.setHeadCircular(getActivity(), headPath, heat_iv);
    }
}
