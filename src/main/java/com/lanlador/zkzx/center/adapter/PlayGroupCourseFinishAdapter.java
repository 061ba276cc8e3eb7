/*
 * Adapter for finished interest courses. Each row shows the class name, a score line and two
 * rounded images: the course picture and the certificate. It shares the track-record title, school
 * and head view ids, plus a certificate image view.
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

public class PlayGroupCourseFinishAdapter extends BaseQuickAdapter<PlayGroupCourseBean.DataDao, BaseViewHolder> {

    public PlayGroupCourseFinishAdapter(int layoutResId, @Nullable List<PlayGroupCourseBean.DataDao> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayGroupCourseBean.DataDao item) {
        helper.setText(R.id.security_home_track_item_title, item.interestCourseClassName);
        // Joins score and evaluation on the second line. For example, examScore 95 and
        // examEvaluation "A" give "95分/A".
        helper.setText(R.id.security_home_track_item_school, item.examScore + "分/" + item.examEvaluation);
        ImageView headIv = helper.getView(R.id.security_home_track_item_head);
        ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), item.imagePath, UiUtil.dp2px(4), headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView certificateIv = helper.getView(R.id.play_group_certificate_iv);
        // The certificate image falls back to the default head icon while it loads or if loading
        // fails, the same as the course picture.
        ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), item.certImagePath, UiUtil.dp2px(4), certificateIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
}
