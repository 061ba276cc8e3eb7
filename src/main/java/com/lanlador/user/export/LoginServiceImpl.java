/*
 * Logs a user in for other modules along one request path. login and loginVerificationCode differ
 * only in the grant parameters they add to the same URLS.USER_ACOUNT_LOGIN request before handing
 * it to request. request sends it with the fixed Basic header and turns a failed reply, or one
 * without a user object, into a failure. On success, saveUserInfo copies the user into UserHelper
 * and opens that user's database, which uses the context stored by init, so init must run first.
 */
package com.lanlador.user.export;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.HttpRequest;
import com.androidkit.utils.Logger;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.bus.service.LoginService;
import com.lanlador.db.BaseDatabase;
import com.lanlador.user.activity.user.login.LoginResultModel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Login for other modules: password or SMS-code grant on the login endpoint. On success the user
 * is stored through UserHelper and the user's database opened; the result goes to the caller's
 * LoginResultModel when that activity observes one, else to the callback.
 */
@Route(path = "/User/LoginService")
public class LoginServiceImpl implements LoginService {
    private static final String TAG = "LoginServiceImpl";
    /**
     * Used only to open the user's database; the context passed to login serves only to find a
     * LoginResultModel.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void login(Context context, String account, String password, LoginServiceCallBack callBack) {
        // Password grant. Account and password are passed on so that saveUserInfo stores both.
        request(context, callBack, account, password, HttpClient.build(URLS.USER_ACOUNT_LOGIN)
                .addParam("grant_type", "password")
                .addParam("username", account)
                .addParam("password", password));
    }

    @Override
    public void loginVerificationCode(Context context, String phone, String smsCode, LoginServiceCallBack callBack) {
        // SMS grant. The code travels in the scope parameter, and password is null, so the
        // password already stored in UserHelper is kept.
        request(context, callBack, phone, null, HttpClient.build(URLS.USER_ACOUNT_LOGIN)
                .addParam("grant_type", "mobile")
                .addParam("mobile", phone)
                .addParam("scope", smsCode));
    }

    @Override
    public void registerPush(String equipmentId) {
        // Reads the token and user id that saveUserInfo stored, so it belongs after a successful
        // login. The reply is only logged.
        HttpClient.build(URLS.USER_PUSH_REGISTER)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("equipmentId", equipmentId)
                .post(new AbsHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "registerPush result=" + result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.e(TAG, "registerPush failed: " + e.getMessage());
                    }
                });
    }

    private void request(Context caller, LoginServiceCallBack callBack, String account, String password, HttpRequest request) {
        // The route is chosen once, before sending. A FragmentActivity caller's LoginResultModel
        // gets the result only if its success LiveData has an observer at this moment. Otherwise
        // callBack receives it, so callBack must be non-null for every other caller.
        LoginResultModel model = caller instanceof FragmentActivity
                ? ViewModelProviders.of((FragmentActivity) caller).get(LoginResultModel.class) : null;
        boolean toModel = model != null && model.getLoginSuccess().hasObservers();
        request.addHeader("Authorization", "Basic cGlnOnBpZw==").post(new AbsHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                Object data = JsonUtil.getData(JSONObject.parseObject(result));
                // A reply marked as failed and a successful reply whose data is not a JSON object
                // both take the failure path. For example, success with a data array yields
                // "数据格式有误", while a failed reply yields its own message.
                if (!baseDao.isSuccess() || !(data instanceof JSONObject)) {
                    onFailure(new BusinessException(baseDao.isSuccess() ? "数据格式有误" : baseDao.message));
                    return;
                }
                // The user is stored before anyone is notified, so observers and callbacks can
                // read UserHelper at once.
                ArrayList<CharSequence> types = saveUserInfo((JSONObject) data, account, password);
                if (toModel) {
                    model.getLoginSuccess().setValue(types);
                } else {
                    callBack.onLoginSuccess(types);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (toModel) {
                    model.getLoginFail().setValue(e);
                } else {
                    callBack.onLoginFailure(e);
                }
            }
        });
    }

    /**
     * Stores the user of a login answer as the login screen does, and opens the user's database.
     */
    private ArrayList<CharSequence> saveUserInfo(JSONObject user, String account, String password) {
        UserHelper helper = UserHelper.getInstance();
        ArrayList<CharSequence> types = new ArrayList<>();
        // Each group id becomes one entry of the returned list; a missing groupIds gives an empty
        // list.
        JSONArray groupIds = user.getJSONArray("groupIds");
        for (int i = 0; groupIds != null && i < groupIds.size(); i++) {
            types.add(groupIds.getString(i));
        }
        // A user type is stored only when exactly one group is present. With two or more, the
        // stored type is left as it was, and the caller gets the whole list.
        if (types.size() == 1) {
            helper.setUserType(types.get(0).toString());
        }
        helper.setUserAccount(account);
        if (password != null) {
            helper.setPassword(password);
        }
        helper.setUserData(user.toJSONString());
        helper.setUserId(user.getString("userId"));
        helper.setUserToken(user.getString("access_token"));
        helper.setHeadUrl(user.getString("headPicture"));
        helper.setUserName(user.getString("firstName"));
        helper.setUserSex(user.getString("gender"));
        helper.setMasterTeacher(user.getBoolean("isMasterTeacher"));
        helper.setLoginTimestamp(DateTimeUtil.getTimesTamp());
        JSONObject ext = user.getJSONObject("extValues");
        if (ext != null && ext.containsKey("parent")) {
            helper.setParentId(ext.getJSONObject("parent").getString("parentId"));
        }
        if (ext != null && ext.containsKey("masterTeachClassInfo")) {
            JSONObject info = ext.getJSONObject("masterTeachClassInfo");
            helper.setGradeId(info.getString("gradeId"));
            helper.setClassId(info.getString("classId"));
            helper.setClassName(info.getString("className"));
        }
        if (ext != null && ext.containsKey("teacher")) {
            JSONObject teacher = ext.getJSONObject("teacher");
            // A teacher's extValues override the top-level userId, and the gender when present.
            // For a teacher, this id is the one the database is named after.
            helper.setUserId(teacher.getString("userId"));
            helper.setSchoolId(teacher.getString("SCHOOL_ID"));
            if (teacher.containsKey("gender")) {
                helper.setUserSex(teacher.getString("gender"));
            }
        }
        if (ext != null && ext.containsKey("classTeachers")) {
            helper.setTeacherClass(ext.getJSONArray("classTeachers").toJSONString());
        }
        // The file is named from the final user id: user id "42" opens "42_hope.db", so each user
        // gets a separate database.
        BaseDatabase.initDataBase(context, helper.getUserId() + "_hope.db");
        return types;
    }
}
