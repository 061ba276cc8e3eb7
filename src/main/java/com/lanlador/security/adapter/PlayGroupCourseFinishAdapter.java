/*
 * Binds completed interest courses to the same track item layout. Each row shows the class name, a
 * score line, and two rounded images: the course image and the certificate image.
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
 * @ClassName PlayGroupCourseFinishAdapter
 * @Desc 玩伴课程，已完成
 */
public class PlayGroupCourseFinishAdapter extends BaseQuickAdapter<PlayGroupCourseBean.DataDao, BaseViewHolder> {


    public PlayGroupCourseFinishAdapter(int layoutResId, @Nullable List<PlayGroupCourseBean.DataDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayGroupCourseBean.DataDao item) {
        helper.setText(R.id.security_home_track_item_title, item.interestCourseClassName);
        // Built by string concatenation: a score of 95 with evaluation A gives "95分/A"; a null
        // examEvaluation appears as the word null.
        helper.setText(R.id.security_home_track_item_school, item.examScore + "分/" + item.examEvaluation);

        ImageView iv = helper.getView(R.id.security_home_track_item_head);
        ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), item.imagePath, UiUtil.dp2px(4), iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView certificateIv = helper.getView(R.id.play_group_certificate_iv);
        // The certificate image comes from certImagePath and shares the course image's placeholder
        // and error icon.
        ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), item.certImagePath, UiUtil.dp2px(4), certificateIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
