/*
 * Binds the daily course list through BaseQuickAdapter. Each row shows the start time, name and
 * result text, and colours the result by status. A nested RecyclerView shows the row's tags
 * through TagAdapter, laid out by FlexboxLayoutManager so the tags wrap. Row background and icon
 * depend on the holder's adapter position.
 */
package com.lanlador.security.ui.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanlador.security.R;
import com.lanlador.security.dao.course.WorkAndRestBean;

import java.util.List;

public class CourseVerticalAdapterBack extends BaseQuickAdapter<WorkAndRestBean.DataDao,BaseViewHolder> {

     Context mCx;

    public CourseVerticalAdapterBack(Context context,int layoutResI, @Nullable List<WorkAndRestBean.DataDao> data) {
        super(layoutResI, data);
        this.mCx = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkAndRestBean.DataDao item) {
        // getAdapterPosition counts any header rows and returns -1 when the holder is detached.
        // Since -1 % 2 is -1, that case takes the odd branch.
        int position = helper.getAdapterPosition();

        if (position % 2 == 0) {
            helper.setBackgroundColor(R.id.course_item_bg_view,mCx.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundColor(R.id.course_item_bg_view,0xfff7f8f6);
        }

        // 显示不同的彩色图标
        if (position == 0) {
            helper.setImageResource(R.id.m_course_text,R.drawable.course_item_bg);
        } else if (position == 1 || position == 2) {
            helper.setImageResource(R.id.m_course_text,R.drawable.course_item1_bg);
        } else {
            helper.setImageResource(R.id.m_course_text,R.drawable.course_item1_bg);
        }
        helper.setText(R.id.m_time,item.beginDt);
        helper.setText(R.id.m_connt,item.name);

        TextView tvResult= helper.getView(R.id.m_str_fuli);
        tvResult.setText(item.resultStatus);

        String status=item.status;
        // A status of "1" shows the result in gray_70. Any other value, including null, shows it
        // in button_red_color.
        if ("1".equals(status)){
            tvResult.setTextColor(mCx.getResources().getColor(R.color.gray_70));
        }else {
            tvResult.setTextColor(mCx.getResources().getColor(R.color.button_red_color));
        }

        // 显示标签
        RecyclerView mRv = helper.getView(R.id.m_rv);
        // A null tag list clears the nested adapter, so a recycled row does not keep the previous
        // item's tags.
        if (item.tags==null || item.tags.size()<0) {
            mRv.setAdapter(null);
            return;
        }
        // A new TagAdapter and layout manager are created on every bind; an empty tag list gives
        // an empty strip.
        TagAdapter mTagAdapter = new TagAdapter(R.layout.course_item_tag_layout, item.tags);
        mRv.setLayoutManager(new FlexboxLayoutManager(mContext));
        mRv.setAdapter(mTagAdapter);
    }

    public  static class TagAdapter extends BaseQuickAdapter<WorkAndRestBean.DataDao.TagsDao, BaseViewHolder> {

        public TagAdapter(int layoutResId, @Nullable List<WorkAndRestBean.DataDao.TagsDao> data) {
            super(layoutResId, data);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void convert(BaseViewHolder helper, WorkAndRestBean.DataDao.TagsDao item) {
            // 显示标签
            TextView tv= helper.getView(R.id.course_item_tag_tv);
            // 如果是 FlexboxLayoutManager ，让标签拉伸填充剩余空间。
            if (tv.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams layoutParams =
                        (FlexboxLayoutManager.LayoutParams) tv.getLayoutParams();
                layoutParams.setFlexGrow(1.0f);
                layoutParams.setAlignSelf(1);
            }
            tv.setText(item.tagName);
        }
    }
}
