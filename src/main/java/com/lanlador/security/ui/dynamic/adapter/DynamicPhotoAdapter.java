/*
 * Lays out a post's photos as grid cells and reports which cell was tapped. Each cell's size and
 * margins depend on how many photos the post has and on the cell's position, and each photo is
 * loaded with rounded corners. A tap passes the cell's position to OnImagePreviewListener, which
 * DynamicAdapter supplies to open the preview.
 */
package com.lanlador.security.ui.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.androidkit.utils.Logger;
import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;

import java.util.List;

public class DynamicPhotoAdapter extends BaseQuickAdapter<DynamicCondition.Image, BaseViewHolder> {
    private OnImagePreviewListener listener;
    /**
     * The same list given to super, kept here so convert can read the photo count.
     */
    List<DynamicCondition.Image> data;

    public DynamicPhotoAdapter(int layoutResId, @Nullable List<DynamicCondition.Image> data, OnImagePreviewListener listener) {
        super(layoutResId, data);
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCondition.Image item) {
        // The layout position is also the index into data, because this adapter has no header
        // rows.
        int position = helper.getLayoutPosition();
        Logger.d("DynamicPhotoAdapter", "position=" + position + "  url=" + item.url);
        ImageView imageView = helper.getView(R.id.dynamic_condition_item_iv);
        LinearLayout.LayoutParams linearParams = null;
        //一个图片的时候和_布局不同
        if (data.size() == 1) {
            linearParams = new LinearLayout.LayoutParams(UiUtil.dp2px(164), UiUtil.dp2px(77));
        } else if (data.size() == 2) {
            linearParams = new LinearLayout.LayoutParams(UiUtil.dp2px(77), UiUtil.dp2px(77));
            if (position == 0) {
                linearParams.setMargins(0, 0, 0, 0);
            } else if (position == 1) {
                linearParams.setMargins(UiUtil.dp2px(6), 0, 0, 0);
            }
        } else if (data.size() >= 3) {
            // With three or more photos every cell is 77dp square. Position 1 gets a 12dp right
            // gap, and position 2 gets no margins. Positions from 3 on get a 12dp top gap, plus a
            // 12dp right gap when position % 3 == 1; for example, position 4 gets both.
            linearParams = new LinearLayout.LayoutParams(UiUtil.dp2px(77), UiUtil.dp2px(77));

            if (position == 0) {
                linearParams.setMargins(0, 0, 0, 0);
            } else if (position == 1) {
                linearParams.setMargins(0, 0, UiUtil.dp2px(12), 0);
            } else if (position > 2) {//所有的第二行的 margin_top都是12
                linearParams.setMargins(0, UiUtil.dp2px(12), position % 3 == 1 ? UiUtil.dp2px(12) : 0, 0);
            }
        }
        if (linearParams != null) {
            imageView.setLayoutParams(linearParams);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        ImageLoader.loadWithRoundCorner(imageView.getContext(), item.url, UiUtil.dp2px(4), imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        // The position is captured at bind time, and listener is called without a null check, so
        // the constructor must be given one.
        imageView.setOnClickListener(v -> listener.onImagePreview(position));


    }


    public interface OnImagePreviewListener {
        void onImagePreview(int position);
    }


}
