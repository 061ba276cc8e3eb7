/*
 * BaseQuickAdapter that fills each member cell from a GroupUserData, putting the nickname in
 * group_member_name_tv and the head image in group_member_head_iv; the caller's layout must
 * contain both ids.
 */
package com.lanlador.im.adpter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.module.response.GroupUserData;

import java.util.List;

/**
 * The members of a group as a grid of heads and nicknames.
 */
public class GroupMembersAdapter extends BaseQuickAdapter<GroupUserData, BaseViewHolder> {

    public GroupMembersAdapter(int layoutResId, @Nullable List<GroupUserData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserData item) {
        helper.setText(R.id.group_member_name_tv, item.getNickName());
        ImageView head = helper.getView(R.id.group_member_head_iv);
        // The default head is passed as both the placeholder and the error image, so an empty or
        // failing headUrl still shows a head.
        ImageLoader.loadHead(head.getContext(), item.getHeadUrl(), head, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
    }
}
