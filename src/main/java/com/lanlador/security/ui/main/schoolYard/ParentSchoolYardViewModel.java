/*
 * Loads campus news and the current student's check records over HTTP for the parent school-yard
 * screen, and hands news to the UI through a LiveData created on first access. Both requests send
 * the saved user token as a Bearer header, read when the request is built. News responses are
 * parsed with fastjson and posted only when the result code matches and the record list is
 * non-empty. Network failures from either request go into the inherited error LiveData as a
 * BusinessException.
 */
package com.lanlador.security.ui.main.schoolYard;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.news.dao.news.NewsContenBean;
import com.lanlador.news.dao.news.NewsContentData;
import com.lanlador.news.dao.news.NewsContentItem;

import java.io.IOException;
import java.util.List;

public class ParentSchoolYardViewModel extends StatusViewModel {

    private static String TAG = ParentSchoolYardViewModel.class.getSimpleName();

    /**
     * Stays null until getCampusLiveData is first called, so other code should go through that
     * getter rather than the field.
     */
    private MutableLiveData<List<NewsContentItem>> campusLiveData;

    /**
     * Creates the LiveData lazily, so an observer attached before any request and the success
     * callback both get the same instance.
     */
    public MutableLiveData<List<NewsContentItem>> getCampusLiveData() {
        if (campusLiveData == null) {
            campusLiveData = new MutableLiveData<>();
        }
        return campusLiveData;
    }


    /**
     * Always asks for the first page of 12 records, newest first by createdDt, so repeated calls
     * refresh the same page rather than paging further.
     */
    public void getCampusNewsData(String schoolId) {
        Logger.d(TAG, "URL=" + URLS.SECURITY_CAMPUS_INFORMATION + " SCHOOL_ID= " + schoolId);
        HttpClient.build(URLS.SECURITY_CAMPUS_INFORMATION)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("schoolOrgId", schoolId)
                .addParam("page", String.valueOf(1))
                .addParam("limit", String.valueOf(12))
                .addParam("orderByField", "createdDt")
                .addParam("isAsc", "false")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.d(TAG, " CampusNewsData= " + data);
                        // The null check on the next line covers a body that fastjson parses to
                        // nothing.
                        NewsContenBean newsContenBean = JSONObject.parseObject(data, NewsContenBean.class);
                        // Only "000000" counts as success; any other result code is dropped
                        // without posting an error, so observers just keep their previous list.
                        if (newsContenBean != null && "000000".equals(newsContenBean.getResultCode())) {
                            NewsContentData newsContentData = newsContenBean.getData();
                            // An empty record list is not posted either, so a school with no news
                            // leaves the last shown list in place.
                            if (newsContentData != null && newsContentData.getRecords().size() > 0) {
                                // postValue may be called from any thread and delivers the list on
                                // the main thread.
                                getCampusLiveData().postValue(newsContentData.getRecords());
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.d(TAG, " onFailure= " + e.getMessage());
                        e.printStackTrace();
                        // The exception message can be null, in which case the BusinessException
                        // carries no text.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long loaded, long total, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Queries today's date from DateTimeUtil, limited to the check status codes 2, 3 and 4.
     */
    public void getStudentCheckData(String studentId) {
        Logger.d(TAG, "URL=" + URLS.SECURITY_STUDENT_CHECK + " studentId= " + studentId);
        HttpClient.build(URLS.SECURITY_STUDENT_CHECK)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("studentId", studentId)
                .addParam("date", DateTimeUtil.getCurrentData())
                .addParam("timelineCheckStatusCodes", "2,3,4")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The body is only logged; nothing is parsed or posted to observers.
                        Logger.d(TAG, " StudentCheck= " + data);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.d(TAG, " StudentCheck onFailure= " + e.getMessage());
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long loaded, long total, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
