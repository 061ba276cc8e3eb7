/*
 * Binds each habit assignment record to a row with its title, content text, a rounded image, and a
 * status icon picked from the record's status code.
 */
package com.lanlador.security.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidkit.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.security.R;
import com.lanlador.security.dao.recommend.HabitFormationBean;

import java.util.List;

/**
 * @ClassName HabitFormationAdapter
 * @Desc 习惯养成 adapter
 */
public class HabitFormationAdapter extends BaseQuickAdapter<HabitFormationBean.DataDao.RecordsDao, BaseViewHolder> {

    Context context;
    public HabitFormationAdapter(Context context,int layoutResId, @Nullable List<HabitFormationBean.DataDao.RecordsDao> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HabitFormationBean.DataDao.RecordsDao item) {
        helper.setText(R.id.security_home_habit_item_title, item.assignmentTypeTitle);
        helper.setText(R.id.security_home_habit_item_content, item.content);

        ImageView iv = helper.getView(R.id.security_home_habit_item_head);

        // dp2px(4) turns the 4 dp corner radius into pixels for the device density.
        ImageLoader.loadWithRoundCorner(context, item.imagePath, UiUtil.dp2px(4), iv, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

        ImageView statusIv = helper.getView(R.id.security_home_habit_item_status);
        // The constant-first equals means a null assignmentStatusCode does not throw; it falls to
        // the else branch. Only the exact string "available" gets security_habit_finish; every
        // other value, including other letter cases, shows security_habit_add. Both branches set
        // an image, so recycled rows never keep a stale icon.
        if ("available".equals(item.assignmentStatusCode)) {
            statusIv.setImageResource(R.mipmap.security_habit_finish);
        } else {
            statusIv.setImageResource(R.mipmap.security_habit_add);
        }
    }
}
