/*
 * Adapter for habit assignment records. Each row shows the assignment type title, the content, a
 * rounded image from imagePath and a status icon.
 */
package com.lanlador.zkzx.center.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.recommend.HabitFormationBean;

import java.util.List;

public class HabitFormationAdapter extends BaseQuickAdapter<HabitFormationBean.DataDao.RecordsDao, BaseViewHolder> {

    /**
     * Kept from the constructor for image loading.
     */
    Context context;

    public HabitFormationAdapter(Context context, int layoutResId, @Nullable List<HabitFormationBean.DataDao.RecordsDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HabitFormationBean.DataDao.RecordsDao item) {
        helper.setText(R.id.security_home_habit_item_title, item.assignmentTypeTitle);
        helper.setText(R.id.security_home_habit_item_content, item.content);

        ImageView headIv = helper.getView(R.id.security_home_habit_item_head);
        // UiUtil.dp2px(4) turns a 4 dp radius into pixels for the current screen, so corners look
        // the same across screen densities.
        ImageLoader.loadWithRoundCorner(context, item.imagePath, UiUtil.dp2px(4), headIv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView statusIv = helper.getView(R.id.security_home_habit_item_status);
        // Only the exact code "available" shows the finished icon; any other value, including
        // null, shows the add icon. Putting the constant first keeps a null code from throwing.
        if ("available".equals(item.assignmentStatusCode)) {
            statusIv.setImageResource(R.mipmap.security_habit_finish);
        } else {
            statusIv.setImageResource(R.mipmap.security_habit_add);
        }

    }
}
