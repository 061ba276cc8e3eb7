/*
 * Binds data into the parent home screen's views: a pager of child pages, the selected child's
 * banner, a scrolling bulletin, the latest dynamic post with its pictures and praise avatars,
 * campus news, a horizontal food list, a progress bar and a two-column gateway grid. initWidget
 * must run first, because it looks up the view fields that the setters later use. The campus, food
 * and gateway lists build their adapter on the first call and on later calls only refresh it.
 * Callers must therefore change the list instance they passed the first time, rather than pass a
 * new one.
 */
package com.lanlador.security.ui.main;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkit.base.BaseDelegate;
import com.androidkit.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.dao.SchoolDoorBean;
import com.common.widget.ScrollTextView;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;
import com.lanlador.security.R;
import com.lanlador.security.adapter.DynamicOtherAdapter;
import com.lanlador.security.adapter.DynamicPhotoAdapter;
import com.lanlador.security.adapter.FoodAdapter;
import com.lanlador.security.adapter.GatewayAdapter;
import com.lanlador.security.dao.recommend.SecurityFoodBean;
import com.lanlador.security.ui.children.ChildrenDetailActivity;
import com.lanlador.user.dao.ChildrenData;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：家长主界面
 */
public class ParentSafetyDelegate extends BaseDelegate {

    /**
     * Holds one page per child; its adapter and page listener come from setChildrenAdapter.
     */
    private ViewPager mChildrenVp;
    private ImageView mIvHead;
    //孩子信息
    private ImageView mIvChildrenHead;
    private ImageView mIvSex;
    private TextView mTvName;
    private TextView mTvClass;
    private ScrollTextView mMarqueeText;
    /**
     * Two-column grid of gateway records, filled by setAdapterGateway.
     */
    private RecyclerView mRvGateway;
    /**
     * Null until the first setAdapterGateway call, then reused; setGatewayOnItemClickLister checks
     * for null.
     */
    private GatewayAdapter mAdapterGateway;

    /**
     * Shown by setDynamicConditionData and hidden by hideDynamicConditionLayout.
     */
    private LinearLayout dynamicLayout;//动态信息
    /**
     * Null until setCampusAdapter first runs; setCampusItemClick uses it without a null check.
     */
    private NewsContentAdapter campusAdapter;//校园风采的adapter
    private FoodAdapter foodAdapter;
    /**
     * Reused buffer of the current post's images, cleared and refilled on each
     * setDynamicConditionData call and handed to the photo adapter.
     */
    private List<DynamicCondition.Image> pictures = new ArrayList<>();
    /**
     * Replaced with a new adapter each time the pictures are set.
     */
    private DynamicPhotoAdapter adapter;
    @Override
    public int getRootLayoutId() {
        return R.layout.security_fragment;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        mChildrenVp = get(R.id.security_children_vp);
        mIvHead = get(R.id.security_parent_head);
        mMarqueeText = get(R.id.scroll_textView);
        mRvGateway = get(R.id.home_door_rv);
        // The first tab's title comes from a string resource and the other three from literal
        // text; each title id is paired with the icon id of the same tab.
        holder.setText(R.id.security_tab_first_title,getActivity().getString(R.string.security_curriculum));
        holder.setImageResource(R.id.security_tab_first_iv,R.mipmap.security_curriculum);
        holder.setText(R.id.security_tab_two_title,"考勤");
        holder.setImageResource(R.id.security_tab_two_iv,R.mipmap.security_leave);
        holder.setText(R.id.security_tab_three_title,"通知");
        holder.setImageResource(R.id.security_tab_three_iv,R.mipmap.homepage_mail);
        holder.setText(R.id.security_tab_four_title,"学习笔记");
        holder.setImageResource(R.id.security_tab_four_iv,R.mipmap.security_safety_education);
        dynamicLayout = get(R.id.security_home_dynamic_layout);//动态信息
        // The child banner views are looked up here, so they must exist before any setChileData
        // call uses them.
        initChildrenView();
    }

    private void initChildrenView() {
        mIvChildrenHead = get(R.id.children_detail_head_iv);
        mIvSex = get(R.id.children_detail_sex_iv);
        mTvName = get(R.id.children_detail_children_name);
        mTvClass = get(R.id.children_detail_children_class);
    }


    /**
     * Fills the child banner from one ChildrenData record and makes the whole banner open that
     * child's detail screen by student id; each call replaces the previous click listener with one
     * bound to the new record.
     */
    public void setChileData(final ChildrenData data) {
        ImageLoader.loadCircular(getActivity(), data.getImagePath(), mIvChildrenHead, R.mipmap
                .default_head_icon, R.mipmap.default_head_icon);
        UserSexUtil.setSexpicture(data.getGender(), mIvSex);
        mTvName.setText(data.getUserName());
        mTvClass.setText(data.getClassName());
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow is sized here to
        // 20 by 20 pixels and placed to the right of the class name.
        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.security_white_arrow);
        drawable.setBounds(0, 0, 20, 20);
        mTvClass.setCompoundDrawables(null, null, drawable, null);
        get(R.id.security_banner_layout).setOnClickListener(v -> ChildrenDetailActivity.startAction(getActivity(), data.getStudentId()));
        // The child's photo goes only into the child head view, never into the parent header
        // view.
        updateStudentHead(data.getImagePath());
    }

    /**
     * Reloads only the child head image, so a new photo path can be applied without rebinding the
     * rest of the banner.
     */
    void updateStudentHead(String imagePath) {
        ImageLoader.loadCircular(getActivity(), imagePath, mIvChildrenHead, R.mipmap
                .default_head_icon, R.mipmap.default_head_icon);
    }

    /**
     * 首页 数据
     *
     * @param data
     */
    void setBulletinData(List<String> data) {
        // data must not be null, since its size is logged before the list reaches the marquee; the
        // list replaces the marquee content and scrolling is then started.
        Logger.d("setBulletinData", "data size=" + data.size());
        mMarqueeText.setList(data);
        mMarqueeText.startScroll();
    }

    /**
     * Stops the marquee scrolling started by setBulletinData.
     */
    void stopScroll() {
        mMarqueeText.stopScroll();
    }

    String getBulletinText() {
        return mMarqueeText.getText();
    }

    /**
     * Sets the parent's own header image, falling back to the user module's default icon instead
     * of the child banner's icon.
     */
    void setUserHead(String imagePath) {
        ImageLoader.loadCircular(getActivity(), imagePath, mIvHead, com.lanlador.user.R.mipmap.ic_head_default, com.lanlador.user.R
                .mipmap.ic_head_default);
    }

    /**
     * The offscreen limit equals the page count, so every child page stays created while swiping;
     * with three children the limit is 3. The page listener is added, not replaced, so each call
     * adds another one.
     */
    void setChildrenAdapter(ParentSafetyFragment.ViewPagerPageAdapter adapter, List<Fragment> fragmentList, ViewPager.OnPageChangeListener listener) {
        mChildrenVp.setAdapter(adapter);
        mChildrenVp.setOffscreenPageLimit(fragmentList.size());
        mChildrenVp.addOnPageChangeListener(listener);
    }

    /**
     * 动态信息
     *
     * @param dynamicCondition
     */
    void setDynamicConditionData(DynamicCondition dynamicCondition) {
        // The layout is made visible before filling, which reverses any earlier
        // hideDynamicConditionLayout.
        dynamicLayout.setVisibility(View.VISIBLE);
        //清空图片
        pictures.clear();
        // images must not be null, or addAll throws; clearing first keeps images from an earlier
        // post out of the grid.
        pictures.addAll(dynamicCondition.images);
        //时间
        ((TextView)get(R.id.dynamic_condition_time)).setText(DateTimeUtil.formatDataDynamic(dynamicCondition.createTime));
        //内容
        ((TextView)get(R.id.dynamic_condition_content)).setText(dynamicCondition.content);
        //设置图片
        setDynamicPictures(pictures);
    }

    /**
     * 隐藏动态
     */
    void hideDynamicConditionLayout(){
        dynamicLayout.setVisibility(View.GONE);
    }

    /**
     * 设置动态用户
     *
     * @param dynamicCondition
     */
    void setDynamicUserData(DynamicUser dynamicCondition) {
        ((TextView)get(R.id.dynamic_condition_name)).setText(dynamicCondition.userName);
        ImageView head = get(R.id.dynamic_condition_head);
        ImageLoader.loadCircular(getActivity(), dynamicCondition.headPicture, head, R.mipmap
                .head_default_ic, R.mipmap.head_default_ic);
    }

    /**
     * 设置状态
     *
     * @param dynamicState
     */
    void setStudentState(String dynamicState) {
        ((TextView)get(R.id.security_student_state)).setText(dynamicState);
    }

    /**
     * Makes the campus list visible. The first call builds the adapter around newsContentItemList
     * with a vertical layout. Later calls ignore the list and listener passed in and only notify
     * the existing adapter, so the first list must be updated in place.
     */
    void setCampusAdapter(List<NewsContentItem> newsContentItemList,NewsContentDelegate.OnNewsItemClickListener onNewsItemClickListener) {
        RecyclerView rv = get(R.id.security_campus_rv);
        rv.setVisibility(View.VISIBLE);
        if (campusAdapter == null) {
            campusAdapter = new NewsContentAdapter(R.layout.news_content_item, newsContentItemList, onNewsItemClickListener);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.setAdapter(campusAdapter);
        } else {
            campusAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Call only after setCampusAdapter, because campusAdapter is null before then.
     */
    void setCampusItemClick(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        campusAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 设置食谱
     *
     * @param records
     */
    void setFoodAdapter(List<SecurityFoodBean.DataDao.RecordsDao> records) {
        // Follows the same pattern as the campus list: the adapter keeps the first records list
        // and shows it horizontally, and later calls only refresh it.
        if(foodAdapter == null){
            foodAdapter = new FoodAdapter(getActivity(),R.layout.security_food_item,records);
            RecyclerView recyclerView = get(R.id.security_food_rv);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(foodAdapter);
        }else{
            foodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置 进度条
     * @param progress
     */
    void setProgressBar(int progress){
        // The maximum is fixed at 100, so progress is a percentage; for example, 40 fills 40
        // percent of the bar.
        ProgressBar pb = get(R.id.security_sports_job_pb);
        pb.setMax(100);
        pb.setProgress(progress);
    }
    /*
     * 设置动态的图片
     */
    private void setDynamicPictures(List<DynamicCondition.Image> pictures) {
        // The adapter is rebuilt on every call and uses a three-column grid, so five images lay
        // out as a row of three and a row of two.
        adapter = new DynamicPhotoAdapter(getActivity(),R.layout.dynamic_condition_picture_item,pictures);
        RecyclerView recyclerView = get(R.id.dynamic_condition_picture_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setAdapter(adapter);
    }

    /*
     *更多点赞显示
     */
    void setMoreUpdate(String dynamicOtherNumber) {
        ((TextView)get(R.id.dynamic_condition_other_number)).setText(dynamicOtherNumber);
    }

    /*
     *点赞头像
     */
    void setDynamicPraise(List<DynamicPraise> dynamicPraiseList, BaseDatabase db) {
        // Each call sets a new horizontal layout manager and a new adapter; db is handed to the
        // adapter along with the praise list.
        RecyclerView rv = get(R.id.dynamic_condition_other);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(new DynamicOtherAdapter(getActivity(),R.layout.dynamic_condition_other_item,dynamicPraiseList, db));
    }

    /**
     * 首页 门禁
     *
     * @param data
     */
    void setAdapterGateway(List<SchoolDoorBean.DataBean.RecordsBean> data) {
        //家长门禁gridManager
        GridLayoutManager mgridManager = new GridLayoutManager(getActivity(), 2);
        // A new two-column grid manager is set on every call, while the adapter is created only
        // once and keeps the first data list; later calls only refresh it.
        mRvGateway.setLayoutManager(mgridManager);
        if (mAdapterGateway == null) {
            mAdapterGateway = new GatewayAdapter(R.layout.parent_gateway_item,
                    data);
            mRvGateway.setAdapter(mAdapterGateway);

        } else {
            mAdapterGateway.notifyDataSetChanged();
        }

    }

    /**
     * Does nothing if setAdapterGateway has not yet created the adapter, so call it afterwards.
     */
    void setGatewayOnItemClickLister(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (mAdapterGateway != null) {
            mAdapterGateway.setOnItemClickListener(onItemClickListener);
        }
    }
}
