/*
 * Binds one ChildrenData to each row of the given layout: a circular head picture loaded from
 * imagePath, the name, and school and class on one line.
 */
package com.lanlador.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.user.R;
import com.lanlador.user.dao.ChildrenData;

import java.util.List;

/**
 * Rows of the parent's children: head image, name, and school and class.
 */
public class ChildrenAdapter extends BaseQuickAdapter<ChildrenData, BaseViewHolder> {
    /**
     * Needed by ImageLoader to load the head picture.
     */
    private final Context context;

    public ChildrenAdapter(Context context, int layoutResId, @Nullable List<ChildrenData> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenData item) {
        ImageView head = helper.getView(R.id.application_iv_head);
        ImageLoader.loadCircular(context, item.getImagePath(), head, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        helper.setText(R.id.application_tv_name, item.getUserName());
        // A null school or class name counts as empty, and the joined text is trimmed. School "一中"
        // with no class shows "一中"; with both missing, the line is empty.
        String school = item.getSchoolName() == null ? "" : item.getSchoolName();
        String className = item.getClassName() == null ? "" : item.getClassName();
        helper.setText(R.id.application_tv_school, (school + " " + className).trim());
    }
}
