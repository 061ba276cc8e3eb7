/*
 * Binds honour records to the track item layout. Each row shows the title, the first level taken
 * from a semicolon-separated code string, the update date, and a rounded image.
 */
package com.lanlador.security.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.recommend.TrackRecordBean;

import java.util.List;

/**
 * @ClassName TrackRecordAdapter
 * @Desc 奖章
 */
public class TrackRecordAdapter extends BaseQuickAdapter<TrackRecordBean.DataDao.RecordsDao, BaseViewHolder> {
    Context context;

    public TrackRecordAdapter(Context context, int layoutResId, @Nullable List<TrackRecordBean.DataDao.RecordsDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackRecordBean.DataDao.RecordsDao item) {
        helper.setText(R.id.security_home_track_item_title, item.honorTitle);

        // The level text is reset to empty first, so a recycled row never keeps the previous
        // record's level when this one has none.
        helper.setText(R.id.security_home_track_item_school, "");
        String[] levels = null;
        // For example, "Gold;City" splits into ["Gold", "City"] and "Gold" is shown. ";x" yields
        // an empty first element, so the text stays blank. ";" alone splits into an empty array,
        // which the length check below guards against.
        if (!TextUtils.isEmpty(item.honorLevelCodeStr)) {
            levels = item.honorLevelCodeStr.split(";");
        }
        if (levels != null && levels.length > 0) {
            helper.setText(R.id.security_home_track_item_school, levels[0]);
        }
        helper.setText(R.id.security_home_track_item_time, item.updatedDt);

        ImageView iv = helper.getView(R.id.security_home_track_item_head);

        // Same 4 dp rounded corners and default_head_icon placeholder and fallback as the other
        // track-layout adapters.
        ImageLoader.loadWithRoundCorner(context, item.imagePath, UiUtil.dp2px(4), iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

    }
}
