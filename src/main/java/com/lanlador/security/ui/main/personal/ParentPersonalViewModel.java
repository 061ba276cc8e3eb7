/*
 * Fetches a student's track records from four endpoints over authenticated GET requests and
 * publishes each list through its own LiveData. Each request sends the user token as a bearer
 * header and asks for records ordered by createdDt with isAsc false. On a successful response with
 * data, three of the lists are rewritten in place first, so that their title and level sit in
 * honorTitle and honorLevelCodeStr. Each getter creates its LiveData lazily, while the callbacks
 * post straight to the field, so the matching getter must be called before its fetch completes.
 * Network failures post a BusinessException to the shared error LiveData.
 */
package com.lanlador.security.ui.main.personal;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.security.dao.recommend.TrackRecordBean;

import java.io.IOException;
import java.util.List;

public class ParentPersonalViewModel extends StatusViewModel {

    private static final String TAG = "ParentPersonalViewModel";

    /**
     * Each of these stays null until its getter is first called.
     */
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordHonorLiveData;
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordModelLiveData;
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordProductionLiveData;
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordRemarkLiveData;

    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordHonorLiveData() {
        if(null == trackRecordHonorLiveData) {
            trackRecordHonorLiveData = new MutableLiveData<>();
        }
        return trackRecordHonorLiveData;
    }

    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordModelLiveData() {
        if(null == trackRecordModelLiveData) {
            trackRecordModelLiveData = new MutableLiveData<>();
        }
        return trackRecordModelLiveData;
    }


    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordProductionLiveData() {
        if(null == trackRecordProductionLiveData) {
            trackRecordProductionLiveData = new MutableLiveData<>();
        }
        return trackRecordProductionLiveData;
    }

    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordRemarkLiveData() {
        if(null == trackRecordRemarkLiveData) {
            trackRecordRemarkLiveData = new MutableLiveData<>();
        }
        return trackRecordRemarkLiveData;
    }

    /**
     * Honor records are posted as received, with no per-record rewriting.
     */
    void getTrackRecordHonorData(String studentUserId) {
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_HONOR_LIST).
                setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false").get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "TRACK_RECORD result=" + result);
                // If the response is not a success or has no data, nothing is posted and no error
                // is raised, so observers keep their previous list.
                TrackRecordBean bean = JSONObject.parseObject(result, TrackRecordBean.class);
                if (bean.isSuccess()) {
                    if (null != bean.data) {
                        // The records list is posted even when null. postValue may be called from
                        // any thread, and observers receive the value on the main thread.
                        trackRecordHonorLiveData.postValue(bean.data.records);
                    }
                }
            }

            @Override
            public void onFailure(IOException exception) {
                exception.printStackTrace();
                // The exception message, which can be null, is wrapped for the error LiveData
                // inherited from StatusViewModel.
                getErrorInfo().postValue(new BusinessException(exception.getMessage()));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(long currentLength, long contentLength, double percentage) {

            }
        });
    }

    void getTrackRecordModelData(String studentUserId) {
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_MODEL_LIST).
                setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false").get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "TRACK_RECORD result=" + result);
                TrackRecordBean bean = JSONObject.parseObject(result, TrackRecordBean.class);
                if (bean.isSuccess()) {
                    if (null != bean.data) {
                        List<TrackRecordBean.DataDao.RecordsDao> list = bean.data.records;
                        if (null != list && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                TrackRecordBean.DataDao.RecordsDao model = list.get(i);
                                // Set on every record in this list, whatever the server sent.
                                model.type = TrackRecordBean.PACESETTER_TYPE;
                                String pacesetterTypeCodeStr = model.pacesetterTypeCodeStr;
                                // honorTitle takes the text before the first ';': "A;B" gives "A".
                                // The length check matters because ";" on its own splits to an
                                // empty array, since split drops trailing empty strings.
                                if(!TextUtils.isEmpty(pacesetterTypeCodeStr)) {
                                    String[] modelKinds = pacesetterTypeCodeStr.split(";");
                                    if(null != modelKinds && modelKinds.length != 0) {
                                        model.honorTitle = modelKinds[0];
                                    }
                                }
                            }
                        }
                        // Records are changed in place, so the list posted here is the same one
                        // parsed above.
                        trackRecordModelLiveData.postValue(bean.data.records);
                    }
                }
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
            public void onProgress(long currentLength, long contentLength, double percentage) {

            }
        });
    }

    void getTrackRecordProductionData(String studentUserId) {
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_PRODUCTION_LIST).
                setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false").get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "TRACK_RECORD result=" + result);
                TrackRecordBean bean = JSONObject.parseObject(result, TrackRecordBean.class);
                if (bean.isSuccess()) {
                    if (null != bean.data) {

                        List<TrackRecordBean.DataDao.RecordsDao> list = bean.data.records;
                        if (null != list && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                TrackRecordBean.DataDao.RecordsDao model = list.get(i);
                                // For work records, the tag-stripped workTitle becomes honorTitle
                                // and workTypeCodeStr becomes honorLevelCodeStr. An empty
                                // workTitle leaves both fields as parsed.
                                model.type = TrackRecordBean.WORK_TYPE;
                                if(!TextUtils.isEmpty(model.workTitle)) {
                                    // The non-greedy pattern removes each tag separately: "<p>Art
                                    // <b>day</b></p>" becomes "Art day", where a greedy match
                                    // would remove everything from the first < to the last >.
                                    model.honorTitle = model.workTitle.replaceAll("<.*?>", "");
                                    model.honorLevelCodeStr = model.workTypeCodeStr;
                                }
                            }
                        }

                        trackRecordProductionLiveData.postValue(bean.data.records);
                    }
                }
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
            public void onProgress(long currentLength, long contentLength, double percentage) {
            }
        });
    }

    void getTrackRecordRemarkData(String studentUserId) {
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_REMARK_LIST).
                setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false").get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "TRACK_RECORD result=" + result);
                TrackRecordBean bean = JSONObject.parseObject(result, TrackRecordBean.class);
                if (bean.isSuccess()) {
                    if (null != bean.data) {

                        List<TrackRecordBean.DataDao.RecordsDao> list = bean.data.records;
                        if (null != list && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                TrackRecordBean.DataDao.RecordsDao model = list.get(i);
                                // For comment records, the tag-stripped comment becomes
                                // honorTitle, studentCommentLevelCodeStr becomes
                                // honorLevelCodeStr, and commentedDt overwrites updatedDt so that
                                // updatedDt holds the comment time. All three change only when
                                // commentContent is non-empty.
                                model.type = TrackRecordBean.COMMENT_TYPE;
                                if(!TextUtils.isEmpty(model.commentContent)) {
                                    model.honorTitle = model.commentContent.replaceAll("<.*?>", "");
                                    model.honorLevelCodeStr = model.studentCommentLevelCodeStr;
                                    model.updatedDt = model.commentedDt;
                                }
                            }
                        }
                        trackRecordRemarkLiveData.postValue(bean.data.records);
                    }
                }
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
            public void onProgress(long currentLength, long contentLength, double percentage) {

            }
        });
    }
}
