/*
 * Builds the preview screen's view: it sets the title, inflates a separate bottom-dialog layout
 * for the activity's share sheet, and writes the authorized person's fields into the page.
 * initWidget must run before setBackListener and getBottomView, because it assigns the title view
 * and the bottom view they use.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.preview;

import android.view.LayoutInflater;
import android.view.View;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizationMessageBean;

public class AuthorizedPreviewDelegate extends StatusDelegate {
    private View viewBottom;

    private TitleView titleView;
    @Override
    public int getRootLayoutId() {
        return R.layout.authorized_preview_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Inflated without a parent so the activity can give it to a BottomSheetDialog as content.
        viewBottom = LayoutInflater.from(getActivity()).inflate(R.layout.authorize_bottom_dialog,null);
        titleView= getTitleView();
        titleView.setTitleText("信息预览");
    }

    void setBackListener(View.OnClickListener listener){
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,listener);
    }

    /**
     * 设置被授权人信息
     * @param authorizedPersonData 被授权人
     */
    void setAuthorizedPersonData(AuthorizationMessageBean.StudGranttranPeopleVODao authorizedPersonData) {
        // Each field is written as is from the person object; the caller only checks that the
        // object itself is non-null.
        holder.setText(R.id.authorize_user_preview_name,authorizedPersonData.peopleName);
        holder.setText(R.id.authorize_user_preview_gender,authorizedPersonData.gender);
        holder.setText(R.id.authorize_user_preview_mobile,authorizedPersonData.peoplePhonenum);
        holder.setText(R.id.authorize_user_preview_signal,authorizedPersonData.peopleRemark);
    }

    View getBottomView(){
        return viewBottom;
    }
}
