/*
 * Builds the parent home screen: four feature tabs, a family-member list, a dynamic-condition card
 * and a news card. The fragment calls setFamilyMemberAdapter once with its own list, then
 * refreshes through notifyDataSetChangedFamily after changing that list in place. The card setters
 * copy bean fields straight into views that are looked up by id. FamilyMemberAdapter turns each
 * member into a row with a round head image, name and relation.
 */
package com.lanlador.security.ui.main.homeLand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.adapter.NewsPhotoAdapter;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;
import com.lanlador.security.adapter.DynamicPhotoAdapter;
import com.lanlador.security.dao.DynamicConditionBeanB;
import com.lanlador.security.dao.NewsBean;
import com.lanlador.user.dao.FamilyMemberBean;

import java.util.List;

public class ParentHomeLandDelegate extends BaseDelegate {
    /**
     * Null until setFamilyMemberAdapter runs, so notifyDataSetChangedFamily depends on that call
     * having happened first.
     */
    private FamilyMemberAdapter familyMemberAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.security_home_land_fm;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Each tab gets its title string and icon, and all four are set even though the third
        // tab's container is hidden just below.
        holder.setText(R.id.security_tab_first_title, getActivity().getString(R.string.security_safety_education));
        holder.setImageResource(R.id.security_tab_first_iv, R.mipmap.security_safety_education);

        holder.setText(R.id.security_tab_two_title, getActivity().getString(R.string.security_heart_counse));
        holder.setImageResource(R.id.security_tab_two_iv, R.mipmap.security_heart_counse);
        get(R.id.security_tab_three_ll).setVisibility(View.GONE);
        holder.setText(R.id.security_tab_three_title, getActivity().getString(R.string.security_bullying_prevent));
        holder.setImageResource(R.id.security_tab_three_iv, R.mipmap.security_bullying_prevent);

        holder.setText(R.id.security_tab_four_title, getActivity().getString(R.string.security_young_old));
        holder.setImageResource(R.id.security_tab_four_iv, R.mipmap.security_young_old);
    }

    /**
     * The adapter keeps the list it is given, so a caller that changes that same list and then
     * calls notifyDataSetChangedFamily sees the rows update without a new adapter.
     */
    void setFamilyMemberAdapter(List<FamilyMemberBean.DataDao> data) {
        RecyclerView securityFamilyRV = get(R.id.security_home_family_rv);
        securityFamilyRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The row layout and the ids read in convert come from the user module's R class, not this
        // module's.
        familyMemberAdapter = new FamilyMemberAdapter(com.lanlador.user.R.layout.user_children_recycle_item, data);
        securityFamilyRV.setAdapter(familyMemberAdapter);
    }

    void notifyDataSetChangedFamily() {
        familyMemberAdapter.notifyDataSetChanged();
    }


    /**
     * Every field of bean is read directly, so bean must be non-null, and others must be non-null
     * for setDynamicOtherAdapter.
     */
    void setDynamicConditionData(DynamicConditionBeanB bean) {
        TextView dynamic_condition_name = get(R.id.dynamic_condition_name);
        dynamic_condition_name.setText(bean.name);

        TextView dynamic_condition_time = get(R.id.dynamic_condition_time);
        dynamic_condition_time.setText(bean.time);

        TextView dynamic_condition_content = get(R.id.dynamic_condition_content);
        dynamic_condition_content.setText(bean.content);

        ImageView dynamicHead = get(R.id.dynamic_condition_head);
        // The same default head drawable serves as both the placeholder and the error image.
        ImageLoader.loadCircular(getActivity(), bean.headPath, dynamicHead, R.mipmap.head_default_ic, R.mipmap.head_default_ic);

        setDynamicOtherAdapter(bean.others);
    }

    /**
     * Fills the news card. The photo grid is only configured when the image list has at least one
     * entry.
     */
    void setNewsData(NewsBean newsBean) {
        TextView new_content_content = get(R.id.news_content_item_content_tv);
        new_content_content.setText(newsBean.content);

        TextView new_content_comment = get(R.id.news_content_item_comment_tv);
        // With author "A", commentNum "8" and publishedDt "2h", the text is "A\t\t8评论\t\t2h", with
        // tabs as separators.
        String comment = newsBean.author
                + "\t\t" + newsBean.commentNum + "评论\t\t"
                + newsBean.publishedDt;
        new_content_comment.setText(comment);

        RecyclerView mRecyclerView = get(R.id.news_content_item_photo_rv);
        List<String> list = newsBean.imagePathList;
        if (list != null && list.size() > 0) {
            // The span count equals the image count, so all images sit in one row; two paths give
            // two columns. A null or empty list leaves the grid's earlier state untouched.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), list.size()));
            mRecyclerView.setAdapter(new NewsPhotoAdapter(getActivity(), R.layout.news_content_photo_item, list));
        }

    }

    private void setDynamicPictures(List<DynamicCondition.Image> list) {
        RecyclerView dynamicRV = get(R.id.dynamic_condition_picture_rv);
        dynamicRV.setLayoutManager(new GridLayoutManager(getActivity(), list.size()));
        dynamicRV.setAdapter(new DynamicPhotoAdapter(getActivity(), R.layout.dynamic_condition_picture_item, list));
    }

    private void setDynamicOtherAdapter(List<String> list) {
        TextView others = get(R.id.dynamic_condition_other_number);
        // The count is the list size; three entries give "还有3人更新了动态".
        others.setText(String.format("还有%d人更新了动态", list.size()));

        RecyclerView dynamicOtherRV = get(R.id.dynamic_condition_other);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The list is laid out horizontally, as one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dynamicOtherRV.setLayoutManager(layoutManager);
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its delegate.
     */
    public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberBean.DataDao, BaseViewHolder> {

        public FamilyMemberAdapter(int layoutResId, @Nullable List<FamilyMemberBean.DataDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FamilyMemberBean.DataDao item) {
            ImageView headIV = helper.getView(com.lanlador.user.R.id.application_iv_head);
            ImageLoader.loadCircular(mContext, item.imagePath, headIV, com.lanlador.user.R.mipmap.ic_head_default,
                    com.lanlador.user.R.mipmap.ic_head_default);
            helper.setText(com.lanlador.user.R.id.application_tv_name, item.userName);
            helper.setText(com.lanlador.user.R.id.application_tv_school, item.relation);
        }
    }


}
