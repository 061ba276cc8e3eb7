/*
 * Adapter for interest course records. Each row shows the course class name, subject name and
 * effective date as text, plus a rounded image from imagePath. It reuses the track-record item
 * view ids, so its layout must define them.
 */
package com.lanlador.zkzx.center.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.recommend.PlayGroupCourseBean;

import java.util.List;

public class PlayGroupCourseAdapter extends BaseQuickAdapter<PlayGroupCourseBean.DataDao, BaseViewHolder> {

    public PlayGroupCourseAdapter(int layoutResId, @Nullable List<PlayGroupCourseBean.DataDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayGroupCourseBean.DataDao item) {
        helper.setText(R.id.security_home_track_item_title, item.interestCourseClassName);
        helper.setText(R.id.security_home_track_item_school, item.subjectName);
        // effectiveDt is shown as received, with no formatting.
        helper.setText(R.id.security_home_track_item_time, item.effectiveDt);
        ImageView headIv = helper.getView(R.id.security_home_track_item_head);
        // Uses the row's own context, so the adapter holds no context.
        ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), item.imagePath, UiUtil.dp2px(4), headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
