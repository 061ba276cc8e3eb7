/*
 * Fetches family members, the old-and-young relation and habit records over HTTP, and publishes
 * the results as LiveData for ParentHomeLandFragment. Every request sends the user's token as a
 * Bearer header and parses the reply with fastjson. Successes are posted to the matching LiveData,
 * and failures are posted through the inherited getErrorInfo. The family and relation callbacks
 * write to their fields directly, so the matching getter must have been called before the reply
 * arrives.
 */
package com.lanlador.security.ui.main.homeLand;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.lanlador.security.dao.recommend.HabitFormationBean;
import com.lanlador.user.dao.FamilyMemberBean;

import java.io.IOException;
import java.util.List;

public class ParentHomeLandViewModel extends StatusViewModel {
    private static final String TAG = "ParentHomeLandViewModel";
    /**
     * Each LiveData is created lazily by its getter and reused afterwards.
     */
    private MutableLiveData<List<FamilyMemberBean.DataDao>> familyMemberLiveData;
    private MutableLiveData<String> relationLiveData;
    private MutableLiveData<List<HabitFormationBean.DataDao.RecordsDao>> habitFormationLiveData;


    public MutableLiveData<List<FamilyMemberBean.DataDao>> getFamilyMemberLiveData() {
        if (familyMemberLiveData == null)
            familyMemberLiveData = new MutableLiveData<>();
        return familyMemberLiveData;
    }

    public MutableLiveData<String> getRelationLiveData() {
        if (relationLiveData == null)
            relationLiveData = new MutableLiveData<>();
        return relationLiveData;
    }

    public MutableLiveData<List<HabitFormationBean.DataDao.RecordsDao>> getHabitFormationLiveData() {
        if (habitFormationLiveData == null)
            habitFormationLiveData = new MutableLiveData<>();
        return habitFormationLiveData;
    }

    public void getFamilyMemberData() {
        // Sends userId as a query parameter on a GET.
        HttpClient.build(URLS.USER_FAMILY_MEMBER)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "FAMILY_MEMBER result=" + result);
                        // A reply that parses to null would fail on the isSuccess call below.
                        FamilyMemberBean bean = JSONObject.parseObject(result, FamilyMemberBean.class);
                        if (bean.isSuccess())
                            familyMemberLiveData.postValue(bean.data);
                        else
                            getErrorInfo().postValue(new BusinessException(bean.message));
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        exception.printStackTrace();
                        // Network failures reach the fragment's toast through the same error
                        // LiveData as business errors.
                        getErrorInfo().postValue(new BusinessException(exception.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long progress, long max, double percent) {

                    }
                });
    }

    /**
     * 获取老少乐关系
     */
    public void getRelationOldAndYoungData(String studentUserId) {
        // The id is appended straight onto the path, so a null studentUserId becomes the text
        // "null" in the URL.
        HttpClient.build(URLS.OLD_YOUNG_RELATION + studentUserId)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "OLD_YOUNG_RELATION result=" + result);
                        BaseResponse relationBase = JSONObject.parseObject(result, BaseResponse.class);
                        // Only result code "000000" posts the relation, whose data must be a
                        // String. Any other code reports the message as a BusinessException.
                        if ("000000".equals(relationBase.getResultCode()))
                            relationLiveData.postValue((String) relationBase.getData());
                        else
                            getErrorInfo().postValue(new BusinessException(relationBase.getMessage()));
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        exception.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(exception.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long progress, long max, double percent) {

                    }
                });
    }

    /**
     * Package-private, so only classes in this package, such as the fragment, can start it.
     */
    void getHabitFormationData(String studentUserId) {
        // Requests page 1, up to 5 records in "available" status, sorted by createdDt in
        // descending order, so the newest come first.
        HttpClient.build(URLS.HABIT_FORMATION_STUDENT_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentUserId)
                .addParam("page", String.valueOf(1))
                .addParam("limit", String.valueOf(5))
                .addParam("assignmentStatusCode", "available")
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "HABIT_FORMATION result=" + result);
                        HabitFormationBean bean = JSONObject.parseObject(result, HabitFormationBean.class);
                        // A reply that is not a success, or has no data, posts nothing and reports
                        // no error, so observers keep their previous records.
                        if (bean.isSuccess() && bean.data != null)
                            getHabitFormationLiveData().postValue(bean.data.records);
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        exception.printStackTrace();
                        // A network failure still posts to getErrorInfo, which the fragment shows
                        // as a toast.
                        getErrorInfo().postValue(new BusinessException(exception.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long progress, long max, double percent) {

                    }
                });
    }
}
