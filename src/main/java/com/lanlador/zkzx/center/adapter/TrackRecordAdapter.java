/*
 * Adapter for honour records. Each row shows the honour title, the first level from a
 * semicolon-separated level string, the update date and a rounded image.
 */
package com.lanlador.zkzx.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.recommend.TrackRecordBean;

import java.util.List;

public class TrackRecordAdapter extends BaseQuickAdapter<TrackRecordBean.DataDao.RecordsDao, BaseViewHolder> {

    /**
     * Kept from the constructor for image loading.
     */
    Context context;

    public TrackRecordAdapter(Context context, int layoutResId, @Nullable List<TrackRecordBean.DataDao.RecordsDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackRecordBean.DataDao.RecordsDao item) {
        helper.setText(R.id.security_home_track_item_title, item.honorTitle);
        // Cleared first because rows are recycled; without it, a row with no level would keep the
        // previous row's text.
        helper.setText(R.id.security_home_track_item_school, "");

        String[] key = null;
        // split(";") turns "City;First" into ["City", "First"], and only the first entry is shown.
        // A null or empty string leaves key null, and ";" alone gives an empty array, so the
        // cleared text stays.
        if (!TextUtils.isEmpty(item.honorLevelCodeStr))
            key = item.honorLevelCodeStr.split(";");
        if (key != null && key.length > 0) {
            helper.setText(R.id.security_home_track_item_school, key[0]);
        }

        helper.setText(R.id.security_home_track_item_time, item.updatedDt);

        ImageView headIv = helper.getView(R.id.security_home_track_item_head);
        ImageLoader.loadWithRoundCorner(context, item.imagePath, UiUtil.dp2px(4), headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
