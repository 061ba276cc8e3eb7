/*
 * Binds the child health screen: initWidget sets the header and looks up the value views, and the
 * setters then fill them from ChildrenDetailData, ChildrenHealthData or a new avatar URL. The
 * setters use fields assigned in initWidget, so they work only after it has run.
 */
package com.lanlador.security.activity.children.management;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.ChildrenDetailData;
import com.lanlador.security.dao.ChildrenHealthData;

public class ChildrenHealthManagementDelegate extends BaseDelegate {

    private TextView tvName;
    private TextView tvWeight;
    private TextView tvHeight;
    private TextView tvBloodType;
    private TextView tvAllergy;
    private TextView tvHeathStatus;
    private ImageView ivHead;

    @Override
    public int getRootLayoutId() {
        return R.layout.children_health_management_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView)get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.children_heath_manage_title);
        tvName = get(R.id.children_health_name_tv);
        tvWeight = get(R.id.children_health_weight_tv);
        tvHeight = get(R.id.children_health_height_tv);
        tvBloodType = get(R.id.children_health_blood_type_tv);
        tvAllergy = get(R.id.children_health_allergy_tv);
        tvHeathStatus = get(R.id.children_health_health_status_tv);
        ivHead = get(R.id.children_health_head_iv);
    }

    /**
     * Draws the name and a circular avatar, with the default head icon as the fallback image.
     */
    public void setChildrenInformation(ChildrenDetailData childrenDetail){
        tvName.setText(childrenDetail.getUserName());
        ImageLoader.loadCircular(getActivity(), childrenDetail.getImagePath(), ivHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }

    /**
     * Each non-empty value is shown with its unit suffix, e.g. weight "25" becomes "25KG", height
     * "120" becomes "120CM" and blood type "A" becomes "A型". Allergy and health status are shown
     * as-is. An empty or null value leaves whatever text the view already had.
     */
    public void setChildrenHealthData(ChildrenHealthData healthData){
        String w = healthData.getTizhong().getFieldValue();
        if (!TextUtils.isEmpty(w)){
            tvWeight.setText(w+"KG");
        }
        String h = healthData.getShengao().getFieldValue();
        if (!TextUtils.isEmpty(h)){
            tvHeight.setText(h+"CM");
        }
        String b = healthData.getXuexing().getFieldValue();
        if (!TextUtils.isEmpty(b)){
            tvBloodType.setText(b+"型");
        }
        String a = healthData.getGuominwu().getFieldValue();
        if (!TextUtils.isEmpty(a)){
            tvAllergy.setText(a);
        }
        String hs = healthData.getJiankangzhuangtai().getFieldValue();
        if (!TextUtils.isEmpty(hs)) {
            tvHeathStatus.setText(hs);
        }
    }

    /**
     * Called after a successful head submit; uses the same circular loading and default icon as
     * setChildrenInformation.
     */
    void updateChildrenHead(String imagePath) {
        ImageLoader.loadCircular(getActivity(), imagePath, ivHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
