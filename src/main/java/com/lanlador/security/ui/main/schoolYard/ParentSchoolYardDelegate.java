/*
 * Drives the parent school-yard screen's views for its fragment. initWidget labels the four tab
 * tiles once and caches the dynamic section, and the fragment then pushes data in through
 * package-private setters as it arrives. The newest dynamic post fills its text, author, picture
 * grid and praise row. The campus news list, food list, progress bar and student state are also
 * set here. The campus and food setters create their adapter on the first call and only notify it
 * afterwards, so callers must keep passing, and mutating, the list instance given first.
 */
package com.lanlador.security.ui.main.schoolYard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.security.R;
import com.lanlador.security.adapter.DynamicOtherAdapter;
import com.lanlador.security.adapter.DynamicPhotoAdapter;
import com.lanlador.security.adapter.FoodAdapter;
import com.lanlador.security.dao.recommend.SecurityFoodBean;

import java.util.ArrayList;
import java.util.List;

public class ParentSchoolYardDelegate extends BaseDelegate {
    private NewsContentAdapter campusAdapter;
    private FoodAdapter foodAdapter;
    /**
     * Photo grid adapter; setDynamicPictures replaces it with a new instance on every call.
     */
    private DynamicPhotoAdapter adapter;
    private LinearLayout dynamicLayout;
    /**
     * Shared backing list for the photo grid, cleared and refilled in place by
     * setDynamicConditionData rather than replaced.
     */
    private List<DynamicCondition.Image> pictures = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.security_school_yard_fm;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        holder.setText(R.id.security_tab_first_title, getActivity().getString(R.string.security_curriculum));
        holder.setImageResource(R.id.security_tab_first_iv, R.mipmap.security_curriculum);
        holder.setText(R.id.security_tab_two_title, getActivity().getString(R.string.security_leave));
        holder.setImageResource(R.id.security_tab_two_iv, R.mipmap.security_leave);
        holder.setText(R.id.security_tab_three_title, "校长信箱");
        holder.setImageResource(R.id.security_tab_three_iv, R.mipmap.homepage_mail);
        holder.setText(R.id.security_tab_four_title, getActivity().getString(R.string.lost_found));
        holder.setImageResource(R.id.security_tab_four_iv, R.mipmap.security_young_old);

        // Cached so that showing and hiding the dynamic section need no repeated lookups.
        dynamicLayout = get(R.id.security_home_dynamic_layout);
    }

    /**
     * Shows the section, which hideDynamicConditionLayout may have set GONE, then fills the time,
     * content and picture grid from one record.
     */
    void setDynamicConditionData(DynamicCondition dynamicCondition) {
        dynamicLayout.setVisibility(View.VISIBLE);
        pictures.clear();
        // images must be non-null, because ArrayList.addAll throws NullPointerException on a null
        // collection; an empty list leaves the grid empty.
        pictures.addAll(dynamicCondition.images);
        ((TextView) get(R.id.dynamic_condition_time)).setText(DateTimeUtil.formatDataDynamic(dynamicCondition.createTime));
        ((TextView) get(R.id.dynamic_condition_content)).setText(dynamicCondition.content);
        // Passes the shared field, so the new adapter reads the list just refilled.
        setDynamicPictures(pictures);
    }

    void hideDynamicConditionLayout(){
        dynamicLayout.setVisibility(View.GONE);
    }

    void setDynamicUserData(DynamicUser dynamicUser) {
        ((TextView) get(R.id.dynamic_condition_name)).setText(dynamicUser.userName);
        ImageView headView = get(R.id.dynamic_condition_head);
        ImageLoader.loadCircular(getActivity(), dynamicUser.headPicture, headView,
                R.mipmap.head_default_ic, R.mipmap.head_default_ic);
    }

    void setStudentState(String checkName){
      ((TextView)get(R.id.security_student_state)).setText(checkName);
    }

    /**
     * The first call builds a vertical list bound to campusList. Later calls only call
     * notifyDataSetChanged, so a different list passed later is ignored and only changes to the
     * first instance appear.
     */
    void setCampusAdapter(List<NewsContentItem> campusList) {
        RecyclerView recyclerView = get(R.id.security_campus_rv);
        // Made visible on every call, including the first call with an empty list.
        recyclerView.setVisibility(View.VISIBLE);
        if (campusAdapter == null) {
            campusAdapter = new NewsContentAdapter(R.layout.news_content_item, campusList,null);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(campusAdapter);
        } else {
            campusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after setCampusAdapter has created the adapter, because campusAdapter stays null
     * until then.
     */
    void setCampusItemClick(BaseQuickAdapter.OnItemClickListener itemClickListener){
        campusAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Same create-once-then-notify rule as setCampusAdapter, but the list scrolls horizontally and
     * is not made visible here.
     */
    void setFoodAdapter(List<SecurityFoodBean.DataDao.RecordsDao> dietList) {
        if (foodAdapter == null) {
            foodAdapter = new FoodAdapter(getActivity(), R.layout.security_food_item, dietList);
            RecyclerView recyclerView = get(R.id.security_food_rv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(foodAdapter);
        } else {
            foodAdapter.notifyDataSetChanged();
        }
    }

    void setProgressBar(int progress) {
            ProgressBar progressBar = get(R.id.security_sports_job_pb);
            // The maximum is 100, so progress is a percentage. ProgressBar clamps values to its
            // range, so 150 shows a full bar and -5 shows an empty one.
            progressBar.setMax(100);
            progressBar.setProgress(progress);
    }

    /**
     * Builds a new adapter and layout manager each time. The grid has three columns, so 7 images
     * lay out as rows of 3, 3 and 1.
     */
    private void setDynamicPictures(List<DynamicCondition.Image> pictures) {
        adapter = new DynamicPhotoAdapter(getActivity(), R.layout.dynamic_condition_picture_item, pictures);
        RecyclerView recyclerView = get(R.id.dynamic_condition_picture_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    void setMoreUpdate(String text){
        ((TextView) get(R.id.dynamic_condition_other_number)).setText(text);
    }

    /**
     * Rebuilds the horizontal praise row with a new adapter on every call and passes the database
     * through to that adapter.
     */
    void setDynamicPraise(List<DynamicPraise> praiseUserList, BaseDatabase mDynamicDatabase){
        RecyclerView recyclerView = get(R.id.dynamic_condition_other);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new DynamicOtherAdapter(getActivity(),R.layout.dynamic_condition_other_item,praiseUserList,mDynamicDatabase));
    }
}
