/*
 * View side of the release screen. initWidget must run before setBackListener and
 * setReleaseListener, because those use titleView. setPhotoAdapter must run before
 * notifyPhotosChanged. The label adapter shares the labels list, and a tap flips isSelect on the
 * item itself, so getSelectedLabelIds reads the selection straight from that list.
 */
package com.lanlador.security.ui.dynamic.release;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.adapter.PhotoSelectAdapter;
import com.common.base.StatusDelegate;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanlador.security.R;
import com.lanlador.security.dao.dynamic.DynamicReleaseLabel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The release screen: the text, a grid of picked photos ending in an "add" tile, and the labels
 * the dynamic can carry, each toggled by a tap.
 */
public class DynamicReleaseDelegate extends StatusDelegate {
    private TitleView titleView;
    private EditText mContentEdit;
    private RecyclerView mPhotoRv;
    private PhotoSelectAdapter photoAdapter;
    private LabelAdapter labelAdapter;
    /**
     * Given to the adapter once in initWidget; setLabels replaces its contents in place so the
     * adapter keeps showing the same list.
     */
    private final List<DynamicReleaseLabel.DataDao> labels = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.dynamic_release_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.dynamic_release_title);
        mContentEdit = get(R.id.dynamic_release_content_et);
        mPhotoRv = get(R.id.dynamic_release_photo_rv);
        // The photos and the trailing "add" tile are laid out three to a row.
        mPhotoRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        RecyclerView labelRv = get(R.id.dynamic_release_label_rv);
        // Flexbox puts each label on the same line while it fits and wraps the rest to the next
        // line.
        labelRv.setLayoutManager(new FlexboxLayoutManager(getActivity()));
        labelAdapter = new LabelAdapter(labels);
        labelRv.setAdapter(labelAdapter);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setReleaseListener(View.OnClickListener listener) {
        titleView.addRightText(getActivity().getString(R.string.dynamic_release_submit), listener);
    }

    String getContent() {
        // Trimmed, so leading and trailing spaces are never posted and text made only of spaces
        // reads as empty.
        return mContentEdit.getText().toString().trim();
    }

    void setPhotoAdapter(List<LocalMedia> photos, PhotoSelectAdapter.ISelectPhotoItemOnclickListener listener) {
        photoAdapter = new PhotoSelectAdapter(getActivity(), photos, listener);
        mPhotoRv.setAdapter(photoAdapter);
    }

    /**
     * Call after the list given to setPhotoAdapter has changed.
     */
    void notifyPhotosChanged() {
        // photoAdapter is null until setPhotoAdapter has run.
        photoAdapter.notifyDataSetChanged();
    }

    void setLabels(List<DynamicReleaseLabel.DataDao> data) {
        labels.clear();
        // A null answer leaves the label list empty instead of failing.
        if (data != null) {
            labels.addAll(data);
        }
        labelAdapter.notifyDataSetChanged();
    }

    /**
     * The ids of the labels switched on.
     */
    List<String> getSelectedLabelIds() {
        List<String> ids = new ArrayList<>();
        for (DynamicReleaseLabel.DataDao label : labels) {
            // The ids come out in the same order as the labels are shown.
            if (label.isSelect) {
                ids.add(label.sysCircleId);
            }
        }
        return ids;
    }

    private static class LabelAdapter extends BaseQuickAdapter<DynamicReleaseLabel.DataDao, BaseViewHolder> {

        LabelAdapter(List<DynamicReleaseLabel.DataDao> labels) {
            super(R.layout.dynamic_release_label_item, labels);
        }

        @Override
        protected void convert(BaseViewHolder helper, DynamicReleaseLabel.DataDao item) {
            TextView label = helper.getView(R.id.dynamic_release_label_tv);
            label.setText(item.sysCircleName);
            label.setSelected(item.isSelect);
            // Changes only the item and this one view, so no notify call is needed; convert sets a
            // fresh listener each time a row is bound, so a recycled view toggles its current
            // item.
            label.setOnClickListener(v -> {
                item.isSelect = !item.isSelect;
                v.setSelected(item.isSelect);
            });
        }
    }
}
