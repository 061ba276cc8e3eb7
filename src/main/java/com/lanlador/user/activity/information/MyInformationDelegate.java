/*
 * Holds the views of the profile page and exposes package-private setters that the activity calls
 * to fill them. initWidget looks up the head, sex icon and both recycler views and sets the page
 * title, so every setter depends on it having run first. Both lists use vertical
 * LinearLayoutManagers and the same row layout. The family adapter is kept in a field so the
 * activity can refresh it after changing the list it passed in.
 */
package com.lanlador.user.activity.information;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.user.R;
import com.lanlador.user.adapter.ChildrenAdapter;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.FamilyMemberBean;
import com.lanlador.user.dao.UserInformationData;
import com.common.helper.UserHelper;

import java.util.List;

/**
 * 描述：我的信息相关UI操作
 */
public class MyInformationDelegate extends StatusDelegate {
    private ImageView mIvHead;
    private ImageView mIvSex;
    private RecyclerView mRvChildren;
    private ChildrenAdapter childrenAdapter;
    private RecyclerView mRvFamily;
    private TitleView titleView;
    private FamilyMemberAdapter familyMemberAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_my_information_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mIvHead = get(R.id.my_information_head);
        mIvSex = get(R.id.my_information_sex_iv);
        mRvChildren = get(R.id.my_information_children_rv);
        mRvFamily = get(R.id.my_information_family_rv);
        titleView = this.getTitleView();
        titleView.setTitleText(R.string.user_my_information_title);
    }

    /**
     * Adds a chevron icon on the left of the title with the given click action; the activity
     * passes finish.
     */
    void setBackListener(View.OnClickListener backListener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, backListener);
    }

    /**
     * Builds a new ChildrenAdapter on each call, so calling it again replaces the previous
     * adapter.
     */
    void setChildrenAdapter(List<ChildrenData> data) {
        mRvChildren.setLayoutManager(new LinearLayoutManager(getActivity()));
        childrenAdapter = new ChildrenAdapter(getActivity(), R.layout.user_children_recycle_item, data);
        mRvChildren.setAdapter(childrenAdapter);
    }

    void setFamilyMemberAdapter(List<FamilyMemberBean.DataDao> familyMemberList) {
        mRvFamily.setLayoutManager(new LinearLayoutManager(getActivity()));
        familyMemberAdapter = new FamilyMemberAdapter(R.layout.user_children_recycle_item, familyMemberList);
        mRvFamily.setAdapter(familyMemberAdapter);
    }

    /**
     * Requires setFamilyMemberAdapter first; the adapter wraps the caller's list, so this redraws
     * whatever the activity has put in it.
     */
    void notifyDataSetChangedFamily() {
        familyMemberAdapter.notifyDataSetChanged();
    }

    /**
     * The head image comes from UserHelper's stored URL rather than from userData, so a URL saved
     * after a successful change appears here next time; the default icon covers both loading and
     * failure.
     */
    void setUserData(UserInformationData userData) {
        holder.setText(R.id.my_information_nickName, userData.getUserName());
        holder.setText(R.id.my_information_phone, userData.getMobilePhone());
        UserSexUtil.setSexpicture(userData.getGender(), mIvSex);
        ImageLoader.loadCircular(this.getActivity(), UserHelper.getInstance().getHeadUrl(), mIvHead,
                R.mipmap.user_default_head_icon, R.mipmap.user_default_head_icon);
    }

    /**
     * Loads the new head picture as a circle, with the same default icon for loading and failure.
     */
    void updateHead(String url) {
        ImageLoader.loadCircular(this.getActivity(), url, mIvHead,
                R.mipmap.user_default_head_icon, R.mipmap.user_default_head_icon);
    }

    /**
     * Binds each member's imagePath, userName and relation into the row's head, name and school
     * views, with ic_head_default as the fallback picture.
     */
    public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberBean.DataDao, BaseViewHolder> {
        public FamilyMemberAdapter(int layoutResId, @Nullable List<FamilyMemberBean.DataDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, FamilyMemberBean.DataDao item) {
            ImageView imageView = holder.getView(R.id.application_iv_head);
            ImageLoader.loadCircular(mContext, item.imagePath, imageView, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
            holder.setText(R.id.application_tv_name, item.userName);
            holder.setText(R.id.application_tv_school, item.relation);
        }
    }
}
