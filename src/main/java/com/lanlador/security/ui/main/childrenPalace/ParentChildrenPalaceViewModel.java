/*
 * Loads three course lists for a child and publishes each through its own LiveData, which the
 * palace fragment observes. The sign-up list comes from PLAYGROUP_ABLE_QUOTE_READ_LIST. The
 * available and closed lists share PLAYGROUP_STUDY_AND_FINISH_LIST and differ only in the
 * interestCourseClassStatus parameter. Every request sends the user token as a Bearer header and
 * parses the raw response with fastjson. A list is posted only when the response reports success
 * with non-null data, so any other answer leaves the previous list in place. Network failures go
 * to the error LiveData inherited from StatusViewModel. Each getter must run before its load
 * completes, since the callbacks post to the fields directly.
 */
package com.lanlador.security.ui.main.childrenPalace;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.security.dao.recommend.PlayGroupCourseBean;
import com.common.helper.UserHelper;

import java.io.IOException;
import java.util.List;

public class ParentChildrenPalaceViewModel extends StatusViewModel {
	/**
	 * Filled by getPlaygroupAbleReadData.
	 */
	private MutableLiveData<List<PlayGroupCourseBean.DataDao>> playgroupSignUpLiveData;
	/**
	 * Filled by getPlaygroupStudyAvailableData.
	 */
	private MutableLiveData<List<PlayGroupCourseBean.DataDao>> playgroupStudyLiveData;
	/**
	 * Filled by getPlaygroupStudyClosedData.
	 */
	private MutableLiveData<List<PlayGroupCourseBean.DataDao>> playgroupCloseLiveData;


	/**
	 * Created on first call and returned unchanged afterwards, so the observer and the request
	 * callback share one instance.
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
	 * page and limit are sent as strings. The fragment passes page 1 and limit 3.
	 */
	public void getPlaygroupAbleReadData(String studentUserId, int page, int limit) {
		HttpClient.build(URLS.PLAYGROUP_ABLE_QUOTE_READ_LIST)
				.setHeader("Content-Type", "application/json")
				.setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
				.addParam("studentUserId", studentUserId)
				.addParam("page", String.valueOf(page))
				.addParam("limit", String.valueOf(limit))
				.get(new IHttpCallback<String>() {
					@Override public void onSuccess(String result) {
						// fastjson maps the raw JSON string onto PlayGroupCourseBean; success and
						// data are then read from that bean.
						PlayGroupCourseBean playGroupCourse =
								JSONObject.parseObject(result, PlayGroupCourseBean.class);
						// An empty but non-null data list still passes this check and is posted,
						// and the fragment then shows an empty list.
						if (playGroupCourse.isSuccess() && playGroupCourse.data != null) {
							// postValue hands the list over to the main thread, so this callback
							// need not run there.
							playgroupSignUpLiveData.postValue(playGroupCourse.data);
						}
					}

					@Override public void onFailure(IOException e) {
						e.printStackTrace();
						// The IOException message is wrapped in a BusinessException. No list is
						// posted, so the screen keeps its previous data.
						getErrorInfo().postValue(new BusinessException(e.getMessage()));

					}


					@Override public void onProgress(long progress, long max, double percent) {

					}

					@Override public void onFinish() {

					}
				});

	}

	public void getPlaygroupStudyAvailableData(String studentUserId, String studentId, int page,
			int limit) {
		HttpClient.build(URLS.PLAYGROUP_STUDY_AND_FINISH_LIST)
				.setHeader("Content-Type", "application/json")
				.setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
				.addParam("studentUserId", studentUserId)
				.addParam("studentId", studentId)
				.addParam("interestCourseClassStatus", "available")
				.addParam("page", String.valueOf(page))
				.addParam("limit", String.valueOf(limit))
				.get(new IHttpCallback<String>() {
					@Override public void onSuccess(String result) {
						PlayGroupCourseBean playGroupCourse =
								JSONObject.parseObject(result, PlayGroupCourseBean.class);
						if (playGroupCourse.isSuccess() && playGroupCourse.data != null) {
							playgroupStudyLiveData.postValue(playGroupCourse.data);
						}
					}

					@Override public void onFailure(IOException e) {
						e.printStackTrace();
						getErrorInfo().postValue(new BusinessException(e.getMessage()));

					}


					@Override public void onProgress(long progress, long max, double percent) {

					}

					@Override public void onFinish() {

					}
				});
	}

	public void getPlaygroupStudyClosedData(String studentUserId, String studentId, int page,
			int limit) {
		HttpClient.build(URLS.PLAYGROUP_STUDY_AND_FINISH_LIST)
				.setHeader("Content-Type", "application/json")
				.setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
				.addParam("studentUserId", studentUserId)
				.addParam("studentId", studentId)
				.addParam("interestCourseClassStatus", "closed")
				.addParam("page", String.valueOf(page))
				.addParam("limit", String.valueOf(limit))
				.get(new IHttpCallback<String>() {
					@Override public void onSuccess(String result) {
						PlayGroupCourseBean playGroupCourse =
								JSONObject.parseObject(result, PlayGroupCourseBean.class);
						if (playGroupCourse.isSuccess() && playGroupCourse.data != null) {
							playgroupCloseLiveData.postValue(playGroupCourse.data);
						}
					}

					@Override public void onFailure(IOException e) {
						e.printStackTrace();
						getErrorInfo().postValue(new BusinessException(e.getMessage()));

					}


					@Override public void onProgress(long progress, long max, double percent) {

					}

					@Override public void onFinish() {

					}
				});
	}
}
