/*
 * Fetches a student's four track record lists (class honor, class model, work and comment) over
 * authorized GET requests and publishes each on its own LiveData. Each request sends the student
 * user id and asks for records ordered by createdDt with isAsc false; on a success response the
 * records are posted, and on an IOException a BusinessException goes to the inherited error
 * LiveData. Model, work and comment records are given a type code and copied into honorTitle and
 * related fields before posting, so the activity's single adapter can show all four kinds; honor
 * records are posted unchanged.
 */
package com.lanlador.zkzx.center.ui.growthArchives;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.bean.recommend.TrackRecordBean;

import java.io.IOException;
import java.util.List;

/**
 * 成长档案viewModel
 */
public class GrowthIndexlViewModel extends StatusViewModel {

    private static final String TAG = "ParentPersonalViewModel";
    /**
     * 成长轨迹-班级荣誉
     */
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordHonorLiveData;
    /**
     * 成长轨迹-班级榜样
     */
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordModelLiveData;
    /**
     * 成长轨迹-作品展示
     */
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordProductionLiveData;
    /**
     * 成长轨迹-寄语与评语
     */
    private MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> trackRecordRemarkLiveData;
    /**
     * Read once when the view model is created and sent as a Bearer token on every request; a
     * later change to the stored token is not picked up by this instance.
     */
    private String token = SharedPreferencesUtils.getString("user_token", null);

    /**
     * Each getter creates its LiveData on first call. The callbacks below write to the fields
     * directly, so the getter must have run before a response arrives; the activity calls all four
     * in onCreate before fetching.
     */
    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordHonorLiveData() {
        if (trackRecordHonorLiveData == null) {
            trackRecordHonorLiveData = new MutableLiveData<>();
        }
        return trackRecordHonorLiveData;
    }

    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordModelLiveData() {
        if (trackRecordModelLiveData == null) {
            trackRecordModelLiveData = new MutableLiveData<>();
        }
        return trackRecordModelLiveData;
    }

    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordProductionLiveData() {
        if (trackRecordProductionLiveData == null) {
            trackRecordProductionLiveData = new MutableLiveData<>();
        }
        return trackRecordProductionLiveData;
    }

    public MutableLiveData<List<TrackRecordBean.DataDao.RecordsDao>> getTrackRecordRemarkLiveData() {
        if (trackRecordRemarkLiveData == null) {
            trackRecordRemarkLiveData = new MutableLiveData<>();
        }
        return trackRecordRemarkLiveData;
    }

    /**
     * 获取学生成长轨迹-班级荣誉
     */
    void getTrackRecordHonorData(String studentUserId) {
        // Returns before the response; the result reaches trackRecordHonorLiveData through the
        // callback.
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_HONOR_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, "TRACK_RECORD result=" + s);
                        // The body is parsed into TrackRecordBean, and isSuccess then decides
                        // whether anything is posted.
                        TrackRecordBean trackRecordBean = JSONObject.parseObject(s, TrackRecordBean.class);
                        // A response that parses but is not a success, or has no data, posts
                        // nothing and reports no error, so observers see no change.
                        if (trackRecordBean.isSuccess()) {
                            if (trackRecordBean.data != null) {
                                // Posted as parsed, which may be null or empty; postValue accepts
                                // calls from a thread other than the main one.
                                trackRecordHonorLiveData.postValue(trackRecordBean.data.records);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // The exception message becomes the BusinessException text on the
                        // inherited error LiveData.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取学生成长轨迹-班级榜样
     */
    void getTrackRecordModelData(String studentUserId) {
        // Model records get their honorTitle from the first semicolon-separated part of
        // pacesetterTypeCodeStr.
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_MODEL_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, "TRACK_RECORD result=" + s);
                        TrackRecordBean trackRecordBean = JSONObject.parseObject(s, TrackRecordBean.class);
                        if (trackRecordBean.isSuccess()) {
                            if (trackRecordBean.data != null) {
                                List<TrackRecordBean.DataDao.RecordsDao> recordsDaoList = trackRecordBean.data.records;
                                // Records are edited in place, so the posted list is the same list
                                // with type and honorTitle filled in.
                                if (recordsDaoList != null && recordsDaoList.size() > 0) {
                                    for (TrackRecordBean.DataDao.RecordsDao recordsDao : recordsDaoList) {
                                        //设置类型
                                        recordsDao.type = TrackRecordBean.PACESETTER_TYPE;
                                        // The type is set before any continue, so every record is
                                        // typed even when it has no title.
                                        String pacesetterTypeCodeStr = recordsDao.pacesetterTypeCodeStr;
                                        // With no code string the record keeps whatever honorTitle
                                        // it was parsed with.
                                        if (TextUtils.isEmpty(pacesetterTypeCodeStr)) continue;
                                        // Only the first segment becomes the title: "A;B" yields
                                        // A. A string of only separators such as ";;" splits to an
                                        // empty array, which the check below catches before
                                        // typeStrs[0] would throw.
                                        String[] typeStrs = pacesetterTypeCodeStr.split(";");
                                        if (typeStrs == null || typeStrs.length == 0) {
                                            continue;
                                        }
                                        recordsDao.honorTitle = typeStrs[0];
                                    }
                                }
                                // The whole list is posted, records without a title included.
                                trackRecordModelLiveData.postValue(trackRecordBean.data.records);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取学生成长轨迹-作品展示
     */
    void getTrackRecordProductionData(String studentUserId) {
        // Maps work records onto the honor fields: the title loses its tags and workTypeCodeStr
        // fills honorLevelCodeStr.
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_PRODUCTION_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, "TRACK_RECORD result=" + s);
                        TrackRecordBean trackRecordBean = JSONObject.parseObject(s, TrackRecordBean.class);
                        if (trackRecordBean.isSuccess()) {
                            if (trackRecordBean.data != null) {
                                List<TrackRecordBean.DataDao.RecordsDao> recordsDaoList = trackRecordBean.data.records;
                                if (recordsDaoList != null && recordsDaoList.size() > 0) {
                                    for (TrackRecordBean.DataDao.RecordsDao recordsDao : recordsDaoList) {
                                        //设置类型
                                        recordsDao.type = TrackRecordBean.WORK_TYPE;
                                        // An empty workTitle is typed but leaves honorTitle
                                        // and honorLevelCodeStr unset.
                                        if (TextUtils.isEmpty(recordsDao.workTitle)) continue;
                                        // The lazy pattern removes each tag separately, so "<p>Art
                                        // <b>day</b></p>" becomes "Art day"; a greedy pattern
                                        // would remove everything from the first < to the last >.
                                        recordsDao.honorTitle = recordsDao.workTitle.replaceAll("<.*?>", "");
                                        recordsDao.honorLevelCodeStr = recordsDao.workTypeCodeStr;
                                    }
                                }

                                // Posted even when the list is null or empty; the observer skips
                                // those.
                                trackRecordProductionLiveData.postValue(trackRecordBean.data.records);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取学生成长轨迹-寄语与评语
     */
    void getTrackRecordRemarkData(String studentUserId) {
        // Comment records map onto the same fields as work records and also use commentedDt as
        // updatedDt.
        HttpClient.build(URLS.TRACK_RECORD_STUDENT_REMARK_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + token)
                .addParam("studentUserId", studentUserId)
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, "TRACK_RECORD result=" + s);
                        TrackRecordBean trackRecordBean = JSONObject.parseObject(s, TrackRecordBean.class);
                        if (trackRecordBean.isSuccess()) {
                            if (trackRecordBean.data != null) {
                                List<TrackRecordBean.DataDao.RecordsDao> recordsDaoList = trackRecordBean.data.records;
                                if (recordsDaoList != null && recordsDaoList.size() > 0) {
                                    for (TrackRecordBean.DataDao.RecordsDao recordsDao : recordsDaoList) {
                                        //设置类型
                                        recordsDao.type = TrackRecordBean.COMMENT_TYPE;
                                        // An empty comment is typed but skips the title, level
                                        // and date mapping.
                                        if (TextUtils.isEmpty(recordsDao.commentContent)) continue;
                                        // Tags are removed the same way as work titles; text
                                        // outside tags, including entities, is kept as is.
                                        recordsDao.honorTitle = recordsDao.commentContent.replaceAll("<.*?>", "");
                                        recordsDao.honorLevelCodeStr = recordsDao.studentCommentLevelCodeStr;
                                        // updatedDt is overwritten with the comment time, so any
                                        // code reading updatedDt sees when the comment was made
                                        // for these records.
                                        recordsDao.updatedDt = recordsDao.commentedDt;
                                    }
                                }

                                // As with the other lists, a failed or empty response leaves
                                // earlier values on this LiveData untouched.
                                trackRecordRemarkLiveData.postValue(trackRecordBean.data.records);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Failures from any of the four requests share one error LiveData, so the
                        // message does not say which list failed.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
