/*
 * Binds the health management layout and renders a child's name, head picture and health fields
 * into it. initWidget looks up all views, so setBackClick and the setters depend on it having run
 * first. The activity feeds in the detail once and the health record after every load or edit.
 */
package com.lanlador.security.ui.children.management;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.dao.ChildrenHealthData;

public class ChildrenHealthManagementDelegate extends StatusDelegate {
    private TitleView titleView;
    private TextView tvName, tvWeight,tvHeight,tvBloodType,tvAllergy,tvHeathStatus;
    private ImageView ivHead;
    @Override
    public int getRootLayoutId() {
        return R.layout.children_health_management_activity;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.children_heath_manage_title);
        tvName = get(R.id.children_health_name_tv);
        tvWeight = get(R.id.children_health_weight_tv);
        tvHeight = get(R.id.children_health_height_tv);
        tvBloodType = get(R.id.children_health_blood_type_tv);
        tvAllergy = get(R.id.children_health_allergy_tv);
        tvHeathStatus = get(R.id.children_health_health_status_tv);
        ivHead = get(R.id.children_health_head_iv);
    }

    void setBackClick(View.OnClickListener onClick) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, onClick);
    }

    public void setChildrenInformation(ChildrenDetailData childrenDetail) {
        tvName.setText(childrenDetail.getUserName());
        // The default head icon serves as both the placeholder and the error image, so a missing
        // path or a failed load shows the same fallback.
        ImageLoader.loadCircular(getActivity(), childrenDetail.getImagePath(), ivHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }

    public void setChildrenHealthData(ChildrenHealthData childrenHealthData) {
        // Each field is drawn only when non-empty, with a unit or suffix appended; for example, a
        // tizhong value of 30 shows as "30KG". An empty value leaves whatever text the view held
        // before, so a field cleared in the record keeps its old display.
        String weight = childrenHealthData.getTizhong().getFieldValue();
        if(!TextUtils.isEmpty(weight)) tvWeight.setText(weight + "KG");
        String height = childrenHealthData.getShengao().getFieldValue();
        if(!TextUtils.isEmpty(height)) tvHeight.setText(height + "CM");
        String blood= childrenHealthData.getXuexing().getFieldValue();
        if(!TextUtils.isEmpty(blood)) tvBloodType.setText( blood + "型");
        String allergy = childrenHealthData.getGuominwu().getFieldValue();
        if(!TextUtils.isEmpty(allergy))  tvAllergy.setText(allergy);
        String health = childrenHealthData.getJiankangzhuangtai().getFieldValue();
        if(!TextUtils.isEmpty(health))  tvHeathStatus.setText(health);
    }

    void updateChildrenHead(String imagePath) {
        ImageLoader.loadCircular(getActivity(), imagePath, ivHead, R.mipmap.default_head_icon,
                R.mipmap.default_head_icon);
    }
}
