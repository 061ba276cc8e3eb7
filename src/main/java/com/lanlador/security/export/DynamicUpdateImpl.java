/*
 * Syncs moment data from the server into the local database and tells a listener when the newest
 * batch has been stored. On first run, when the local table is empty, it asks for history once for
 * each child's user, class and school id. Each history answer is stored and then followed by a
 * request for anything newer than the stored update time. Each newer-data answer is stored in
 * turn. Every stored batch also asks the view model to load the users who wrote moments, comments
 * or praises. init must be called before any of this happens, and its index selects the circle
 * whose update time is read and written.
 */
package com.lanlador.security.export;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.androidkit.utils.Logger;
import com.common.helper.UserHelper;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;
import com.lanlador.security.SecurityServerConfig;
import com.lanlador.security.dao.dynamic.DynamicConditionHistoryBean;
import com.lanlador.security.dao.dynamic.DynamicConditionNewBean;
import com.lanlador.security.ui.dynamic.DynamicConditionViewModel;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DynamicUpdateImpl {
    private BaseDatabase mDynamicDatabase;
    private DynamicConditionViewModel viewModel;
    /**
     * Lifecycle owner for both observers and the context passed to each view model request.
     */
    Fragment fragment;
    /**
     * Set by init and read by saveUpdateTime, so a time saved after init is filed under that
     * index's circle.
     */
    private int mCurrentIndex;
    private OnUpdateFinishListener listener;

    public DynamicUpdateImpl(Fragment fragment, OnUpdateFinishListener listener) {
        this.listener = listener;
        this.fragment = fragment;
        mDynamicDatabase = BaseDatabase.getInstance();
        // The view model is scoped to the fragment, so observers and requests share one instance
        // for that fragment.
        viewModel = ViewModelProviders.of(fragment).get(DynamicConditionViewModel.class);
        Logger.d("DynamicUpdateImpl", "mDynamicDatabase:" + mDynamicDatabase);
    }

    public void init(int index) {
        mCurrentIndex = index;
        // Without a database, init returns before any observer is registered, so no data is loaded
        // and the listener is never called.
        if (mDynamicDatabase == null) {
            return;
        }
        // Each history answer is saved and then followed by one newer-data request, so with two
        // children six history requests lead to six newer-data requests.
        viewModel.getHistoryLiveData().observe(fragment, dao -> {
            saveDynamicConditionHistory(dao.resultList);
            onByTheTimeUpdate(fragment, index);
        });
        viewModel.getNewDynamicLiveData().observe(fragment, dao -> {
            saveDynamicConditionNew(dao);
            if (listener == null) return;
            if (dao == null) return;
            // A null batch returns before this point, so only a missing list reports 0. Otherwise
            // the last index is reported, for example 5 moments give 4, and an empty list gives
            // -1.
            if (dao == null || dao.momentEoList == null) {
                listener.onUpdateFinish(0);
            } else {
                listener.onUpdateFinish(dao.momentEoList.size() - 1);
            }
        });
        if (mDynamicDatabase.conditionDao().getDynamicDataNumber() > 0) {//首次进来取新的
            onByTheTimeUpdate(fragment, index);
        } else {
            String childrenJson = UserHelper.getInstance().getUserChildrenData();
            Logger.d("DynamicUpdateImpl", "childrenJson:" + childrenJson);
            // With no stored moments and no saved children, nothing is requested and the listener
            // is not called.
            if (!TextUtils.isEmpty(childrenJson)) {
                ChildrenBean childrenBean = JSON.parseObject(childrenJson, ChildrenBean.class);
                if (childrenBean != null && childrenBean.getData() != null && childrenBean.getData().size() > 0) {
                    for (ChildrenData data : childrenBean.getData()) {
                        String userId = data.getUserId();
                        String classId = data.getClassId();
                        String schoolId = data.getSchoolId();
                        viewModel.getDynamicConditionHistoryData(fragment, userId);
                        viewModel.getDynamicConditionHistoryData(fragment, classId);
                        viewModel.getDynamicConditionHistoryData(fragment, schoolId);
                    }
                }
            }
        }
    }

    /**
     * Stores each entry's moment with its comments and praises, then saves the first entry's
     * createTime as the circle's update time. Moment authors are gathered into one batch of user
     * ids, while praise and comment users are requested once for each entry. An empty or null list
     * stores nothing and leaves the update time unchanged.
     */
    private void saveDynamicConditionHistory(List<DynamicConditionHistoryBean.DataDao.ResultListDao> resultList) {
        if (resultList == null || resultList.size() <= 0) return;
        Map<String, String> map = new ArrayMap<>();
        for (DynamicConditionHistoryBean.DataDao.ResultListDao momentEo : resultList) {
            mDynamicDatabase.conditionDao().insert(momentEo.momentEo);
            if (momentEo.momentCommentEoList != null) mDynamicDatabase.commentDao().insert(momentEo.momentCommentEoList);
            if (momentEo.momentPraiseEoList != null) mDynamicDatabase.praiseDao().insert(momentEo.momentPraiseEoList);
            map.put(momentEo.momentEo.userId, momentEo.momentEo.userId);
            if (momentEo.momentPraiseEoList != null) handlePraiseUser(momentEo.momentPraiseEoList);
            if (momentEo.momentCommentEoList != null) handleCommentUser(momentEo.momentCommentEoList);

        }
        handleUser(map);
        saveUpdateTime(resultList.get(0).momentEo.createTime);
    }

    private void onByTheTimeUpdate(Fragment fragment, int index) {
        // The circle type is looked up under the key "circle" plus the index, for example
        // "circle2" for index 2. A missing stored time is sent as the text "null", because
        // String.valueOf(Object) is used.
        Long time = mDynamicDatabase.updateTimeDao().queryUpdateTime(SecurityServerConfig.circleMap.get("circle" + String.valueOf(index)));
        viewModel.getDynamicConditionNewData(fragment, String.valueOf(time), 1, "");
    }

    /**
     * Each non-empty list is inserted and its users are requested. The update time comes only from
     * the first timeline entry, so a batch without timeline entries leaves it unchanged.
     */
    private void saveDynamicConditionNew(DynamicConditionNewBean.DataDao dao) {
        if (dao == null) return;
        if (dao.momentEoList != null && dao.momentEoList.size() > 0) {
            mDynamicDatabase.conditionDao().insert(dao.momentEoList);
            handleDynamic(dao.momentEoList);
        }
        if (dao.momentPraiseEoList != null && dao.momentPraiseEoList.size() > 0) {
            mDynamicDatabase.praiseDao().insert(dao.momentPraiseEoList);
            handlePraiseUser(dao.momentPraiseEoList);
        }
        if (dao.momentCommentEoList != null && dao.momentCommentEoList.size() > 0) {
            mDynamicDatabase.commentDao().insert(dao.momentCommentEoList);
            handleCommentUser(dao.momentCommentEoList);
        }
        if (dao.userTimeLineEoList != null && dao.userTimeLineEoList.size() > 0) {
            saveUpdateTime(dao.userTimeLineEoList.get(0).createTime);
        }
    }

    /**
     * The map is keyed by user id to drop duplicates. For example, moments by A, A and B give one
     * request for [A, B].
     */
    private void handleDynamic(List<DynamicCondition> list) {
        Map<String, String> map = new ArrayMap<>();
        for (DynamicCondition dynamicCondition : list) {
            map.put(dynamicCondition.userId, dynamicCondition.userId);
        }
        handleUser(map);
    }

    private void handleCommentUser(List<DynamicComment> list) {
        Map<String, String> map = new ArrayMap<>();
        for (DynamicComment dynamicCondition : list) {
            map.put(dynamicCondition.userId, dynamicCondition.userId);
        }
        handleUser(map);
    }

    private void handlePraiseUser(List<DynamicPraise> list) {
        Map<String, String> map = new ArrayMap<>();
        for (DynamicPraise dynamicCondition : list) {
            map.put(dynamicCondition.userId, dynamicCondition.userId);
        }
        handleUser(map);
    }

    private void handleUser(Map<String, String> map) {
        Collection<String> userIds = map.values();
        // Copies the unique ids into a list so the view model gets a plain ArrayList in a single
        // call.
        ArrayList<String> list = new ArrayList<>(userIds);
        viewModel.getUserMap(list);
    }

    private void saveUpdateTime(long createTime) {
        Logger.d("DynamicUpdateImpl", "mCurrentIndex:" + mCurrentIndex + " createTime:" + createTime);
        DynamicUpdateTime updateTime = new DynamicUpdateTime();
        // Uses the index from the latest init, not the index of the request that produced this
        // data.
        Integer circleType = SecurityServerConfig.circleMap.get("circle" + String.valueOf(mCurrentIndex));
        updateTime.sysCircleType = circleType;
        updateTime.updateTime = createTime;
        mDynamicDatabase.updateTimeDao().insert(updateTime);
    }

    public interface OnUpdateFinishListener {
        void onUpdateFinish(int position);
    }
}
