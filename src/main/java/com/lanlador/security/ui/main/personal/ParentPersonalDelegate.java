/*
 * Fills the parent's personal home screen from data its caller hands in: a child's heart-rate and
 * step figures, the latest dynamic post with its pictures, praise and author, a recommendation
 * strip and a track-record list. initWidget must run first, because it caches the heart-rate
 * containers and the dynamic layout that later setters show or hide. Each list setter builds a
 * fresh adapter and layout manager on every call. Only the track-record adapter is kept, so
 * notifyDataSetChanged and setOnItemClickListener work only after setTrackRecordAdapter.
 */
package com.lanlador.security.ui.main.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.security.R;
import com.lanlador.security.adapter.DynamicOtherAdapter;
import com.lanlador.security.adapter.DynamicPhotoAdapter;
import com.lanlador.security.adapter.TrackRecordAdapter;
import com.lanlador.security.dao.RecommendBean;
import com.lanlador.security.dao.authorize.AuthorizeChildHealthStatusBean;
import com.lanlador.security.dao.authorize.AuthorizeChildrenLocationBean;
import com.lanlador.security.dao.authorize.AuthorizeChildrenStepBean;
import com.lanlador.security.dao.heartRate.HeartRateRecordBean;
import com.lanlador.security.dao.recommend.TrackRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ParentPersonalDelegate extends BaseDelegate {

    private static final String TAG = "ParentPersonalDelegate";

    /**
     * These heart-rate containers are cached by initWidget and toggled by showHeartRateChecking,
     * which therefore must run after initWidget.
     */
    private RelativeLayout rltMaxHeartRate;
    private RelativeLayout rltCheckHeartRate;
    private LinearLayout lltAllHeartRate;
    /**
     * Shown by setDynamicConditionData and hidden by hideDynamicConditionLayout.
     */
    private LinearLayout dynamicLayout;
    /**
     * Backing list for the picture grid. Each setDynamicConditionData clears and refills it and
     * then hands it to a new DynamicPhotoAdapter, so it holds only the latest post's images.
     */
    private List<DynamicCondition.Image> pictures = new ArrayList<>();
    /**
     * Binds each recommendation's title and loads its picture with a corner value of 4, passing
     * the default head icon for both resource arguments.
     */
    private class RecommendAdapter extends BaseQuickAdapter<RecommendBean.RecommendItem, BaseViewHolder> {
        public RecommendAdapter(int layoutResId, @Nullable List<RecommendBean.RecommendItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendBean.RecommendItem item) {
            helper.setText(R.id.dynamic_recommend_item_tv, item.title);
            ImageView img = helper.getView(R.id.dynamic_recommend_item_iv);
            ImageLoader.loadWithRoundCorner(getActivity(), item.picuture, 4, img,
                    R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.security_personal_fm;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        rltMaxHeartRate = get(R.id.security_max_heart_rate_rlt);
        lltAllHeartRate = get(R.id.security_heart_rate_llt);
        rltCheckHeartRate = get(R.id.security_check_heart_rate_layout);

        // The first tab row is forced visible and the third hidden. The third still gets its title
        // and icon, so only its visibility needs changing to show it.
        View firstLL = holder.getView(R.id.security_tab_first_ll);
        firstLL.setVisibility(View.VISIBLE);
        holder.setText(R.id.security_tab_first_title, getActivity().getString(R.string.security_tab_file_title));
        holder.setImageResource(R.id.security_tab_first_iv, R.mipmap.security_file);

        holder.setText(R.id.security_tab_two_title, getActivity().getString(R.string.classes_parents_committees));
        holder.setImageResource(R.id.security_tab_two_iv, R.mipmap.security_data);

        View threeLL = holder.getView(R.id.security_tab_three_ll);
        threeLL.setVisibility(View.GONE);
        holder.setText(R.id.security_tab_three_title, getActivity().getString(R.string.security_tab_facility_title));
        holder.setImageResource(R.id.security_tab_three_iv, R.mipmap.security_equipment);

        holder.setText(R.id.security_tab_four_title, getActivity().getString(R.string.security_tab_family_visit_title));
        holder.setImageResource(R.id.security_tab_four_iv, R.mipmap.security_family_visit);

        dynamicLayout = this.get(R.id.security_home_dynamic_layout);
    }

    /**
     * true shows the maximum and all-readings blocks and hides the check prompt; false does the
     * reverse, so only one of the two states is on screen.
     */
    public void showHeartRateChecking(boolean isHave) {
        if (isHave) {
            rltMaxHeartRate.setVisibility(View.VISIBLE);
            lltAllHeartRate.setVisibility(View.VISIBLE);
            rltCheckHeartRate.setVisibility(View.GONE);
        } else {
            rltMaxHeartRate.setVisibility(View.GONE);
            lltAllHeartRate.setVisibility(View.GONE);
            rltCheckHeartRate.setVisibility(View.VISIBLE);
        }
    }

    public void setChildrenHealthState(AuthorizeChildHealthStatusBean.DataDao healthState) {
        TextView heartRateValue = get(R.id.security_heart_rate_value);
        // With no heart-rate object the view keeps its previous text. Otherwise it shows the value
        // with a tab before the unit: 78 becomes "78\tBPM".
        if (healthState.heartRate != null) {
            heartRateValue.setText(String.valueOf(healthState.heartRate.value) + "\tBPM");
        }
    }

    public void setChildrenStepNumber(AuthorizeChildrenStepBean.DataDao stepBean) {
        TextView stepValue = get(R.id.security_step_value);
        // Shows the value of the entry with the greatest updateTime, not the last entry: times
        // 100, 300, 200 with values 5, 9, 7 show 9. The test is strict, so on a tie the earlier
        // entry wins. An empty list, or one whose times are all ≤ 0, shows 0.
        int stepNumber = 0;
        if (stepBean.detailSteps != null && stepBean.detailSteps.size() > 0) {
            //找出最新的时间
            long latesTime = 0;
            for (AuthorizeChildrenStepBean.DataDao.DetailStepsDao detailStepsDao : stepBean.detailSteps) {
                if (detailStepsDao.updateTime > latesTime) {
                    latesTime = detailStepsDao.updateTime;
                    stepNumber = detailStepsDao.value;
                }
            }
        }
        stepValue.setText(String.valueOf(stepNumber) + "\t步");
    }

    public void setChildrenLocation(List<AuthorizeChildrenLocationBean.DataDao> location) {

    }

    /**
     * The list must be non-empty, because the last element is read and the sum is divided by the
     * size. Worked example for 70, 90, 80: max 90, min 70, latest 80, average 240/3 = 80 (integer
     * division drops any remainder).
     */
    void setChildrenHeartRate(List<HeartRateRecordBean.DataDao> heartRateList) {
        int latest = 0;
        int max = 0;
        int min = 0;
        int sum = 0;
        for (int i = 0; i < heartRateList.size(); i++) {
            int current = heartRateList.get(i).heartRate;
            sum += current;
            if (current > max) {
                max = current;
            }
            // 0 doubles as "no minimum yet", so a zero reading gets replaced by the next reading:
            // 70, 0, 80 ends with min 80.
            if (current < min || min == 0) {
                min = current;
            }
        }
        // "Latest" here means last in list order, not newest by time.
        latest = heartRateList.get(heartRateList.size() - 1).heartRate;
        TextView heartRate = get(R.id.security_heart_rate_tv);
        heartRate.setText(String.valueOf(latest));
        TextView heartRateMin = get(R.id.security_min_heart_rate_value);
        heartRateMin.setText(String.valueOf(min));
        TextView heartRateMax = get(R.id.security_max_heart_rate_value);
        heartRateMax.setText(String.valueOf(max));
        TextView heartRateMiddle = get(R.id.security_average_heart_rate_value);
        heartRateMiddle.setText(String.valueOf(sum / heartRateList.size()));
    }

    void setDynamicConditionData(DynamicCondition data) {
        dynamicLayout.setVisibility(View.VISIBLE);
        // Clearing before addAll keeps images from a previous post out of the grid; data.images
        // must be non-null.
        pictures.clear();
        pictures.addAll(data.images);
        TextView conditionTime = this.get(R.id.dynamic_condition_time);
        conditionTime.setText(DateTimeUtil.formatDataDynamic(data.createTime));
        TextView conditionContent = this.get(R.id.dynamic_condition_content);
        conditionContent.setText(data.content);
        setDynamicPictures(pictures);
    }

    void hideDynamicConditionLayout() {
        dynamicLayout.setVisibility(View.GONE);
    }

    void setDynamicUserData(DynamicUser data) {
        TextView name = this.get(R.id.dynamic_condition_name);
        name.setText(data.userName);
        ImageView imgHead = this.get(R.id.dynamic_condition_head);
        ImageLoader.loadCircular(getActivity(), data.headPicture, imgHead,
                R.mipmap.head_default_ic,
                R.mipmap.head_default_ic);
    }

    void setRecommendData(RecommendBean data) {
        // The span count equals the item count, so every recommendation sits in one row.
        // GridLayoutManager rejects a span below 1, so the list needs at least one item.
        RecyclerView recommendRecyclerView = this.get(R.id.recommend_rv);
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), data.data.size()));
        RecommendAdapter adapter = new RecommendAdapter(R.layout.dynamic_recommend_item, data.data);
        recommendRecyclerView.setAdapter(adapter);
    }

    private DynamicPhotoAdapter adapter;

    private void setDynamicPictures(List<DynamicCondition.Image> picturesList) {
        // A new adapter is built over the shared pictures list on every call, laid out three per
        // row.
        adapter = new DynamicPhotoAdapter(this.getActivity(), R.layout.dynamic_condition_picture_item, picturesList);
        RecyclerView picturesRecycle = this.get(R.id.dynamic_condition_picture_rv);
        picturesRecycle.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        picturesRecycle.setAdapter(adapter);
    }

    void setDynamicPraise(List<DynamicPraise> praises, BaseDatabase db) {
        RecyclerView otherRecycler = this.get(R.id.dynamic_condition_other);
        // Praise entries scroll horizontally; db is passed through to DynamicOtherAdapter
        // unchanged.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        otherRecycler.setLayoutManager(linearLayoutManager);
        DynamicOtherAdapter otherAdapter = new DynamicOtherAdapter(this.getActivity(), R.layout.dynamic_condition_other_item, praises,db);
        otherRecycler.setAdapter(otherAdapter);
    }

    void setMoreUpdate(String str) {
        TextView moreUpdate = this.get(R.id.dynamic_condition_other_number);
        moreUpdate.setText(str);
    }

    private TrackRecordAdapter trackRecordAdapter;

    /**
     * The adapter keeps the caller's list, so rows the fragment adds show after
     * notifyDataSetChanged.
     */
    void setTrackRecordAdapter(List<TrackRecordBean.DataDao.RecordsDao> recordsDaoList) {
        trackRecordAdapter = new TrackRecordAdapter(getActivity(), R.layout.security_home_track_record_item, recordsDaoList);
        RecyclerView trackRv = get(R.id.security_home_track_rv);
        trackRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        trackRv.setAdapter(trackRecordAdapter);
    }

    /**
     * This and setOnItemClickListener both use the adapter set by setTrackRecordAdapter, so that
     * must be called first. A later setTrackRecordAdapter replaces the adapter, and the new one
     * has no click listener until this is called again.
     */
    void notifyDataSetChanged() {
        trackRecordAdapter.notifyDataSetChanged();
    }

    void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        trackRecordAdapter.setOnItemClickListener(onItemClickListener);
    }
}
