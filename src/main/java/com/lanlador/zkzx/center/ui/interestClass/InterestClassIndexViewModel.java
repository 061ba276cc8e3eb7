/*
 * Loads the three interest class lists for one student with HTTP GET and publishes each list into
 * its own LiveData for the activity to observe. Each load sends the stored token as a Bearer
 * header along with studentUserId, page and limit. The available and closed lists share one
 * endpoint and differ only in the interestCourseClassStatus parameter. A response is parsed with
 * fastjson and posted only when it reports success and carries a non-null data list, while IO
 * failures go to the inherited error LiveData. The callbacks write the LiveData fields directly,
 * but those fields are created lazily by their getters, so each getter must run before its load
 * completes.
 */
package com.lanlador.zkzx.center.ui.interestClass;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.bean.recommend.PlayGroupCourseBean;

import java.io.IOException;
import java.util.List;

public class InterestClassIndexViewModel extends StatusViewModel {
    /**
     * There is one holder per section, and each stays null until its getter is first called.
     */
    private MutableLiveData<List<PlayGroupCourseBean.DataDao>> playgroupSignUpLiveData;
    private MutableLiveData<List<PlayGroupCourseBean.DataDao>> playgroupStudyLiveData;
    private MutableLiveData<List<PlayGroupCourseBean.DataDao>> playgroupCloseLiveData;
    /**
     * The token is read once when the view model is created, so every request from this instance
     * uses that value even if the stored token changes later.
     */
    private String token = SharedPreferencesUtils.getString("user_token",null);

    /**
     * Creates the holder on the first call and returns the same instance afterwards, so the
     * activity's observer and the network callback share it.
     */
    public MutableLiveData<List<PlayGroupCourseBean.DataDao>> getPlaygroupSignUpLiveData() {
        if (playgroupSignUpLiveData == null) {
            playgroupSignUpLiveData = new MutableLiveData<>();
        }
        return playgroupSignUpLiveData;
    }

    public MutableLiveData<List<PlayGroupCourseBean.DataDao>> getPlaygroupStudyLiveData() {
        if (playgroupStudyLiveData == null) {
            playgroupStudyLiveData = new MutableLiveData<>();
        }
        return playgroupStudyLiveData;
    }

    public MutableLiveData<List<PlayGroupCourseBean.DataDao>> getPlaygroupCloseLiveData() {
        if (playgroupCloseLiveData == null) {
            playgroupCloseLiveData = new MutableLiveData<>();
        }
        return playgroupCloseLiveData;
    }


    /**
     * Loads the sign-up list. Page and limit are sent as decimal strings, so the activity's
     * arguments (1, 3) become page "1" and limit "3".
     */
    public void getPlaygroupAbleReadData(String studentUserId, int p, int limit) {
        HttpClient.build(URLS.PLAYGROUP_ABLE_QUOTE_READ_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentUserId", studentUserId)
                .addParam("page", String.valueOf(p))
                .addParam("limit", String.valueOf(limit))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // A response that parses but reports failure, or that has no data list,
                        // posts nothing. The section then keeps its last list and no error is
                        // raised.
                        PlayGroupCourseBean resultBean = JSONObject.parseObject(data, PlayGroupCourseBean.class);
                        if (resultBean.isSuccess()) {
                            if (resultBean.data != null) {
                                // postValue is used because the callback may run off the main
                                // thread; LiveData delivers the value to observers on the main
                                // thread.
                                playgroupSignUpLiveData.postValue(resultBean.data);
                            }

                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Only an IOException reaches this path, and observers of getErrorInfo
                        // receive its message wrapped in a BusinessException.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }
                });
    }

    /**
     * Uses the same endpoint as the closed request; interestCourseClassStatus "available" selects
     * the entries that are posted to playgroupStudyLiveData.
     */
    public void getPlaygroupStudyAvailableData(String studentUserId, String studentId, int p, int limit) {
        HttpClient.build(URLS.PLAYGROUP_STUDY_AND_FINISH_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentUserId", studentUserId)
                .addParam("studentId", studentId)
                .addParam("interestCourseClassStatus", "available")
                .addParam("page", String.valueOf(p))
                .addParam("limit", String.valueOf(limit))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        PlayGroupCourseBean resultBean = JSONObject.parseObject(data, PlayGroupCourseBean.class);
                        if (resultBean.isSuccess()) {
                            if (resultBean.data != null) {
                                playgroupStudyLiveData.postValue(resultBean.data);
                            }

                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }
                });
    }

    /**
     * Mirrors the available request but sends interestCourseClassStatus "closed", and its results
     * go to playgroupCloseLiveData.
     */
    public void getPlaygroupStudyClosedData(String studentUserId, String studentId, int p, int limit) {
        HttpClient.build(URLS.PLAYGROUP_STUDY_AND_FINISH_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentUserId", studentUserId)
                .addParam("studentId", studentId)
                .addParam("interestCourseClassStatus", "closed")
                .addParam("page", String.valueOf(p))
                .addParam("limit", String.valueOf(limit))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        PlayGroupCourseBean resultBean = JSONObject.parseObject(data, PlayGroupCourseBean.class);
                        if (resultBean.isSuccess()) {
                            if (resultBean.data != null) {
                                playgroupCloseLiveData.postValue(resultBean.data);
                            }

                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }
                });
    }
}
