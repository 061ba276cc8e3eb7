/*
 * Binds each school door record to a row showing the organisation's logo, full name and short
 * name. A button in the row opens the shared Flutter host activity through ARouter, on the space
 * page for that organisation. Images use the item view's own context, so no context is passed in.
 */
package com.lanlador.security.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dao.SchoolDoorBean;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;

import java.util.List;

public class GatewayAdapter extends BaseQuickAdapter<SchoolDoorBean.DataBean.RecordsBean, BaseViewHolder> {


    public GatewayAdapter(int layoutResId, @Nullable List<SchoolDoorBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDoorBean.DataBean.RecordsBean item) {

        ImageView addTv = helper.getView(R.id.gateway_org_item_iv);
        // ic_launcher serves as both the placeholder and the fallback when the logo path fails to
        // load.
        ImageLoader.load(helper.itemView.getContext(), item.getLogoPath(), addTv, R.mipmap.ic_launcher, R.mipmap.ic_launcher);

        TextView titileTv = helper.getView(R.id.gateway_title_item_tv);
        titileTv.setText(item.getSchoolOrgName());

        TextView contentTv = helper.getView(R.id.gateway_describe_item_tv);
        contentTv.setText(item.getSchoolOrgNameShort());

        // The lambda captures the item bound at this point, and each bind replaces the listener,
        // so a click uses the record the row currently shows. The route opens SpaceMainApp with
        // spaceType 4 and the organisation's id and name as extras.
        helper.getView(R.id.space_tv).setOnClickListener(v -> {
            ARouter.getInstance().build("/Center/FlutterParentCommonActivity")
                    .withString("initialRoute", "SpaceMainApp")
                    .withInt("spaceType", 4)
                    .withString("orgId", item.getSchoolOrgId())
                    .withString("orgName", item.getSchoolOrgName())
                    .navigation();
        });
    }
}
