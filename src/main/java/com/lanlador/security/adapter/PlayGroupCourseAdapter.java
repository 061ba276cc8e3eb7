/*
 * Binds interest course entries to the shared track item layout. The class name goes in the title,
 * the subject name in the school slot, and effectiveDt in the time slot. The course image is
 * loaded with 4 dp rounded corners and default_head_icon as placeholder and fallback.
 */
package com.lanlador.security.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.recommend.PlayGroupCourseBean;

import java.util.List;

/**
 * @ClassName PlayGroupCourseAdapter
 * @Desc 常识宝贝adapter
 */
public class PlayGroupCourseAdapter extends BaseQuickAdapter<PlayGroupCourseBean.DataDao, BaseViewHolder> {


    public PlayGroupCourseAdapter(int layoutResId, @Nullable List<PlayGroupCourseBean.DataDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayGroupCourseBean.DataDao item) {
        helper.setText(R.id.security_home_track_item_title, item.interestCourseClassName);
        helper.setText(R.id.security_home_track_item_school, item.subjectName);
        helper.setText(R.id.security_home_track_item_time, item.effectiveDt);

        ImageView iv = helper.getView(R.id.security_home_track_item_head);

        // The context comes from the row's item view, which is why the constructor takes no
        // context.
        ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), item.imagePath, UiUtil.dp2px(4), iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

    }
}
