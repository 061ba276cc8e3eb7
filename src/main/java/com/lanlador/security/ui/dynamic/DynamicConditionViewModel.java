/*
 * Backs the moments screens: builds database-backed paged lists from DAOs that the caller passes
 * in, and sends HTTP requests to load new and history moments, like a moment, comment, reply and
 * delete. Each request's success handler parses the JSON reply with fastjson and posts the result
 * to its own LiveData; business failures and IOExceptions go to the inherited getErrorInfo()
 * LiveData instead. The success handlers post to fields that only their getters create, so the
 * matching getter must be called before its request finishes. getUserMap fetches creator details
 * for a list of ids through a separate OkHttp call and inserts any returned users into the local
 * database.
 */
package com.lanlador.security.ui.dynamic;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.dao.DynamicCommentDao;
import com.lanlador.db.dynamicCondition.dao.DynamicConditionDao;
import com.lanlador.db.dynamicCondition.dao.DynamicPraiseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicContent;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.security.dao.dynamic.DynamicCommentBean;
import com.lanlador.security.dao.dynamic.DynamicConditionHistoryBean;
import com.lanlador.security.dao.dynamic.DynamicConditionNewBean;
import com.lanlador.security.dao.dynamic.DynamicPraiseBean;
import com.lanlador.security.dao.dynamic.DynamicUserBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DynamicConditionViewModel extends StatusViewModel {
    private static final String TAG = "DynamicConditionViewModel";
    /**
     * The seven MutableLiveData fields below start as null and are created on first use by their
     * getters; request callbacks write to them with postValue, which can be called from any thread
     * and hands the value to observers on the main thread.
     */
    private MutableLiveData<DynamicConditionNewBean.DataDao> newDynamicLiveData;
    private MutableLiveData<DynamicConditionHistoryBean.DataDao> historyLiveData;
    private MutableLiveData<DynamicPraise> operatePraiseLiveData;
    private MutableLiveData<DynamicComment> operateCommentLiveData;
    private MutableLiveData<DynamicComment> operateCommentReplyLiveData;
    private MutableLiveData<Boolean> operateDeleteLiveData;
    private MutableLiveData<Boolean> operateDeleteCommentLiveData;
    /**
     * Paged lists built over the database; each is replaced by a new instance whenever its builder
     * method runs again, so observers must re-read the returned LiveData rather than keep an old
     * one.
     */
    private LiveData<PagedList<DynamicCondition>> dynamicLiveData;
    private LiveData<PagedList<DynamicComment>> commentLiveData;
    private LiveData<PagedList<DynamicPraise>> praiseLiveData;
    private LiveData<PagedList<DynamicContent>> dynamicContent;
    /**
     * DAOs handed in by the caller and kept here when the matching paged-list method runs; nothing
     * shown reads them back.
     */
    private DynamicConditionDao conditionDao;
    private DynamicCommentDao commentDao;
    private DynamicPraiseDao praiseDao;

    /**
     * Lazily creates the LiveData that receives the praise record returned by postOperatePraise.
     */
    public MutableLiveData<DynamicPraise> getOperatePraiseLiveData(){
        if(operatePraiseLiveData == null){
            operatePraiseLiveData = new MutableLiveData<>();
        }
        return operatePraiseLiveData;
    }

    /**
     * Chooses the database query by queryType: 0 filters by the current student user, class and
     * school from UserHelper; 1 filters by the current user id; 3 uses the class query with no
     * arguments; any other value, 2 included, yields an empty MutableLiveData that never emits, so
     * the list stays blank.
     */
    public LiveData<PagedList<DynamicCondition>> getDynamicData(DynamicConditionDao dynamicConditionDao,int queryType,String momentId){
        // With pages of 12, an initial load of 12 and a prefetch distance of 5, the first query
        // reads 12 rows, and once the user scrolls to within 5 items of the last loaded row, the
        // next 12 are read.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(12)//设置每页大小（就是每次从数据库中加载多少条数据）
                .setEnablePlaceholders(false)//是否启用占位符
                .setInitialLoadSizeHint(12)//设置初次加载的数据量
                .setPrefetchDistance(5)//Prefetch数据项,这样就可以提前加载好数据避免占位符带来的影响
                .build();
        if(0 == queryType){
            dynamicLiveData =  new LivePagedListBuilder<>(dynamicConditionDao.dynamicsByDate(UserHelper.getInstance().getCurrentStudentUserId(),UserHelper.getInstance().getCurrentClassId(),UserHelper.getInstance().getCurrentSchoolId()),config).build();
        }else if(1 == queryType){
            dynamicLiveData =  new LivePagedListBuilder<>(dynamicConditionDao.dynamicsPersonal(UserHelper.getInstance().getUserId()),config).build();
        }else if(3 == queryType){
            dynamicLiveData =  new LivePagedListBuilder<>(dynamicConditionDao.dynamicsClass(),config).build();
        } else{
            dynamicLiveData = new MutableLiveData<>();
        }
        return dynamicLiveData;
    }

    /**
     * Records the DAO in conditionDao and returns whatever the dynamicContent field currently
     * holds.
     */
    public LiveData<PagedList<DynamicContent>> getDynamicContent(DynamicConditionDao dynamicConditionDao){
        conditionDao = dynamicConditionDao;
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(12)//设置每页大小（就是每次从数据库中加载多少条数据）
                .setEnablePlaceholders(false)//是否启用占位符
                .setInitialLoadSizeHint(12)//设置初次加载的数据量
                .setPrefetchDistance(5)//Prefetch数据项,这样就可以提前加载好数据避免占位符带来的影响
                .build();
        return dynamicContent;
    }

    /**
     * Builds a paged list of the comments on one moment, loaded through the DAO's commentsByDate
     * query for that momentId.
     */
    public LiveData<PagedList<DynamicComment>> getCommentLiveData(DynamicCommentDao dynamicCommentDao,String momentId){
        commentDao = dynamicCommentDao;
        // Comments load 50 at a time, with an initial load of 50, and the next page is fetched
        // once the user is within 5 items of the end.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(50)//设置每页大小（就是每次从数据库中加载多少条数据）
                .setEnablePlaceholders(false)//是否启用占位符
                .setInitialLoadSizeHint(50)//设置初次加载的数据量
                .setPrefetchDistance(5)//Prefetch数据项,这样就可以提前加载好数据避免占位符带来的影响
                .build();
        commentLiveData =  new LivePagedListBuilder<>(dynamicCommentDao.commentsByDate(momentId),config).build();
        return commentLiveData;
    }

    /**
     * Lazily creates the LiveData that is set to true after a moment is deleted.
     */
    public MutableLiveData<Boolean> getOperateDeleteLiveData(){
        if(operateDeleteLiveData == null){
            operateDeleteLiveData = new MutableLiveData<>();
        }
        return operateDeleteLiveData;
    }

    /**
     * Builds the paged list of praise records for one moment; it uses the same 50-item paging as
     * the comment list.
     */
    public LiveData<PagedList<DynamicPraise>> getPraiseLiveData(DynamicPraiseDao dynamicPraiseDao,String momentId){
        praiseDao = dynamicPraiseDao;
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(50)//设置每页大小（就是每次从数据库中加载多少条数据）
                .setEnablePlaceholders(false)//是否启用占位符
                .setInitialLoadSizeHint(50)//设置初次加载的数据量
                .setPrefetchDistance(5)//Prefetch数据项,这样就可以提前加载好数据避免占位符带来的影响
                .build();
        praiseLiveData =  new LivePagedListBuilder<>(dynamicPraiseDao.praisesByDate(momentId),config).build();
        return praiseLiveData;
    }

    /**
     * Lazily creates the LiveData that receives the history page data from
     * getDynamicConditionHistoryData.
     */
    public MutableLiveData<DynamicConditionHistoryBean.DataDao> getHistoryLiveData(){
        if(historyLiveData == null){
            historyLiveData = new MutableLiveData<>();
        }
        return historyLiveData;
    }

    /**
     * Lazily creates the LiveData that receives the newest-moments page from
     * getDynamicConditionNewData.
     */
    public MutableLiveData<DynamicConditionNewBean.DataDao> getNewDynamicLiveData(){
        if(newDynamicLiveData == null){
            newDynamicLiveData = new MutableLiveData<>();
        }
        return newDynamicLiveData;
    }

    /**
     * Lazily creates the LiveData that receives a newly posted top-level comment.
     */
    public MutableLiveData<DynamicComment> getOperateCommentLiveData(){
        if(operateCommentLiveData == null){
            operateCommentLiveData = new MutableLiveData<>();
        }
        return operateCommentLiveData;
    }

    /**
     * Lazily creates the LiveData that receives a newly posted reply.
     */
    public MutableLiveData<DynamicComment> getOperateCommentReplyLiveData(){
        if(operateCommentReplyLiveData == null){
            operateCommentReplyLiveData = new MutableLiveData<>();
        }
        return operateCommentReplyLiveData;
    }

    /**
     * Lazily creates the LiveData that is set to true after a comment is deleted.
     */
    public MutableLiveData<Boolean> getOperateDeleteCommentLiveData(){
        if(operateDeleteCommentLiveData == null){
            operateDeleteCommentLiveData = new MutableLiveData<>();
        }
        return operateDeleteCommentLiveData;
    }

    /**
     * 获取首页最新动态
     * @param fragment
     * @param time
     * @param pageIndex
     * @param sysCircleId
     */
    public void getDynamicConditionNewData(final Fragment fragment, String time,  int pageIndex, String sysCircleId) {
        // The request is built by chaining calls: it is tied to the fragment, the same
        // Authorization and Content-Type headers are set as in the other requests here, and the
        // query goes out as a GET.
        HttpClient.build(URLS.DYNAMIC_CONDITION_LIST).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("time", time)
                .addParam("pageIndex", String.valueOf(pageIndex))
                .addParam("sysCircleId", String.valueOf(sysCircleId))
                .get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"DynamicCondition new result="+result);
                // fastjson maps the reply onto DynamicConditionNewBean; the check below covers a
                // null parse, an unsuccessful flag and a missing data block.
                DynamicConditionNewBean dynamicConditionNewBean = JSONObject.parseObject(result, DynamicConditionNewBean.class);
                if(dynamicConditionNewBean==null||!dynamicConditionNewBean.isSuccess()||dynamicConditionNewBean.data==null){
                    // When the parse itself gave null, there is no server message, so the
                    // BusinessException is built with a null message.
                    getErrorInfo().postValue(new BusinessException(dynamicConditionNewBean == null ? null : dynamicConditionNewBean.message));
                    return;
                }
                // Reached only with non-null data; the observer receives just the data part, not
                // the status wrapper.
                newDynamicLiveData.postValue(dynamicConditionNewBean.data);
            }

            @Override
            public void onFailure(IOException e) {
                Logger.d(TAG,"onFailure");
                e.printStackTrace();
                // Network errors are shown through the same error LiveData as business errors,
                // carrying the exception message.
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
            }

            @Override
            public void onFinish() {
                Logger.d(TAG,"onFinish");
            }

            @Override
            public void onProgress(long currentLength, long totalFileSize, double progress_percent) {

            }
        });
    }

    /**
     * 获取首页历史动态
     * @param fragment
     * @param userId
     */
    public void getDynamicConditionHistoryData(final Fragment fragment, String userId) {
        // The log shows UserHelper's user id, while the request itself sends the userId argument;
        // the two can differ.
        Logger.d(TAG,"DynamicCondition history url="+URLS.DYNAMIC_CONDITION_HISTORY_LIST + " userId=="+UserHelper.getInstance().getUserId());
        HttpClient.build(URLS.DYNAMIC_CONDITION_HISTORY_LIST).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("userId", userId)
                .get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"DynamicCondition history result="+result);
                DynamicConditionHistoryBean dynamicConditionHistoryBean = JSONObject.parseObject(result, DynamicConditionHistoryBean.class);
                // Only the success flag decides the branch here; data is posted as parsed, even
                // when it is null.
                if(dynamicConditionHistoryBean.isSuccess()){
                    historyLiveData.postValue(dynamicConditionHistoryBean.data);
                }else{
                    getErrorInfo().postValue(new BusinessException(dynamicConditionHistoryBean.message));
                }
            }

            @Override
            public void onFailure(IOException e) {
                Logger.d(TAG,"onFailure");
                e.printStackTrace();
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
            }

            @Override
            public void onFinish() {
                Logger.d(TAG,"onFinish");
            }

            @Override
            public void onProgress(long currentLength, long totalFileSize, double progress_percent) {

            }
        });
    }

    /**
     * 删除单条动态
     * @param fragment
     * @param momentId
     */
    public void deleteDynamicCondition(final Fragment fragment, String momentId) {
        // Sends a DELETE with the moment id and the current user id; the reply is read only for
        // its success flag and message.
        HttpClient.build(URLS.DYNAMIC_DELETE).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .delete(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"DynamicCondition delete result="+result);
                // The reply is parsed into the generic BaseDao, since only the status fields are
                // needed.
                BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                if(baseDao.isSuccess()){
                    // Observers get only true; a failure never posts false here but goes to the
                    // error LiveData instead.
                    operateDeleteLiveData.postValue(true);
                }else{
                    getErrorInfo().postValue(new BusinessException(baseDao.message));
                }
            }

            @Override
            public void onFailure(IOException e) {
                Logger.d(TAG,"onFailure");
                e.printStackTrace();
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
            }

            @Override
            public void onFinish() {
                Logger.d(TAG,"onFinish");
            }

            @Override
            public void onProgress(long currentLength, long totalFileSize, double progress_percent) {

            }
        });
    }

    /**
     * 操作点赞
     * @param fragment
     * @param momentId
     */
    public void postOperatePraise(final Fragment fragment, String momentId) {
        // Logs the target URL with the moment and user ids before the praise POST is sent.
        Logger.d(TAG,"url:"+URLS.DYNAMIC_CONDITION_PRAISE+" momentId:"+momentId+" userId:"+UserHelper.getInstance().getUserId());
        HttpClient.build(URLS.DYNAMIC_CONDITION_PRAISE).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .post(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"DynamicCondition praise result="+result);
                // The server returns the resulting praise record, and it is posted so the UI can
                // update that moment's praise state.
                DynamicPraiseBean dynamicPraiseBean = JSONObject.parseObject(result, DynamicPraiseBean.class);
                if(dynamicPraiseBean.isSuccess()){
                    operatePraiseLiveData.postValue(dynamicPraiseBean.data);
                }else{
                    getErrorInfo().postValue(new BusinessException(dynamicPraiseBean.message));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Unlike the history and delete requests, this failure path does not log through
                // Logger; it only prints the stack trace and posts the error.
                e.printStackTrace();
                getErrorInfo().postValue(new BusinessException(e.getMessage()));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(long currentLength, long totalFileSize, double progress_percent) {

            }
        });
    }

    /**
     * 操作首屏评论
     * @param fragment
     * @param momentId
     * @param content
     */
    public void postOperateComment(final Fragment fragment, String momentId,String content) {
        // Logs the moment and user ids before the top-level comment is posted.
        Logger.d(TAG,"momentId:"+momentId+" userId:"+UserHelper.getInstance().getUserId());
        // Posts a top-level comment; the reply with the saved comment goes to
        // operateCommentLiveData, which keeps it apart from replies.
        HttpClient.build(URLS.DYNAMIC_COMMENT).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("content", content)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .post(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"DynamicCondition comment result="+result);
                DynamicCommentBean dynamicCommentBean = JSONObject.parseObject(result, DynamicCommentBean.class);
                if(dynamicCommentBean.isSuccess()){
                    operateCommentLiveData.postValue(dynamicCommentBean.data);
                }else{
                    getErrorInfo().postValue(new BusinessException(dynamicCommentBean.message));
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
            public void onProgress(long currentLength, long totalFileSize, double progress_percent) {

            }
        });
    }

    /**
     * 操作评论详情
     */
    public void postOperateCommentReply(final Fragment fragment, String momentId, String toUserId,String content) {
        // A reply carries toUserId, the user being answered, as well as the author's id; its
        // result goes to operateCommentReplyLiveData, so reply observers are separate from
        // top-level comment observers.
        HttpClient.build(URLS.DYNAMIC_COMMENT_REPLY).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("toUserId", toUserId)
                .addParam("content", content)
                .post(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"DynamicCondition comment reply result="+result);
                // Replies use the same DynamicCommentBean reply shape as top-level comments.
                DynamicCommentBean dynamicCommentBean = JSONObject.parseObject(result, DynamicCommentBean.class);
                if(dynamicCommentBean.isSuccess()){
                    operateCommentReplyLiveData.postValue(dynamicCommentBean.data);
                }else{
                    getErrorInfo().postValue(new BusinessException(dynamicCommentBean.message));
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
            public void onProgress(long currentLength, long totalFileSize, double progress_percent) {

            }
        });
    }

    /**
     * 删除评论
     * @param momentCommentId
     */
    public void deleteDynamicComment(final Fragment fragment, String momentCommentId) {
        // Deletes one comment by its momentCommentId together with the current user id; success is
        // signalled only as true.
        HttpClient.build(URLS.DYNAMIC_DELETE_COMMENT).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentCommentId", momentCommentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .delete(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"DynamicCondition comment delete result="+result);
                // As with deleting a moment, only the success flag and message of the reply are
                // used.
                BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                if(baseDao.isSuccess()){
                    operateDeleteCommentLiveData.postValue(true);
                }else{
                    getErrorInfo().postValue(new BusinessException(baseDao.message));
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
            public void onProgress(long currentLength, long totalFileSize, double progress_percent) {

            }
        });
    }

    /**
     * 动态列表项创建人信息缺失 调接口补全
     * @param useIds
     */
    public void getUserMap(List<String> useIds){
        // useIds must be non-null, because its size is read for this log line before any request
        // is made.
        Logger.d(TAG,"DynamicCondition user list="+useIds.size());
        // This call uses plain OkHttp rather than HttpClient, so it is not tied to a fragment and
        // sends none of the headers used elsewhere in this class.
        OkHttpClient okHttpClient = new OkHttpClient();
        // The body is the id list serialised as a JSON array, so ids "a" and "b" become ["a","b"],
        // sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),JSON.toJSONString(useIds));
        okHttpClient.newCall(new Request.Builder()
                .post(requestBody)
                .url(URLS.USER_MAP_BY_ID)
                .build()).enqueue(new Callback() {
            // A failed lookup is only logged; nothing is posted to the error LiveData, so the
            // screen gets no signal.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.d(TAG,"DynamicCondition user onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole response body into memory at once.
                String result = response.body().string();
                Logger.d(TAG,"DynamicCondition user result="+result);
                DynamicUserBean dynamicUserBean = JSONObject.parseObject(result,DynamicUserBean.class);
                // A null parse, missing data or an empty list ends the call with nothing written,
                // so an empty reply leaves the database untouched.
                if(dynamicUserBean==null||dynamicUserBean.data==null||dynamicUserBean.data.size()<=0){
                    return;
                }
                // OkHttp runs enqueue callbacks on its own worker thread, so this database insert
                // happens off the main thread.
                saveData(dynamicUserBean);
            }
        });
    }

    /**
     * Inserts the returned user records through the shared database's user DAO, which lets list
     * items show creator details that were missing.
     */
    private void saveData(DynamicUserBean dynamicUserBean) {
        BaseDatabase.getInstance().userDao().insert(dynamicUserBean.data);
    }
}
