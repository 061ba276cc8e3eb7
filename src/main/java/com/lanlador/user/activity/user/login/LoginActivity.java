/*
 * Runs the password login screen: it checks the phone number and password read from the delegate,
 * passes them to the view model, and reacts to the view model's user-info, error and success
 * streams. A user-info result is copied into the UserHelper singleton. A success result then opens
 * a per-user database, registers for push and routes to the main page that the user service picks
 * from the saved group ids. handleSuccess relies on the `users` list and the user id that
 * saveUserInfo stored before it. Saved credentials trigger a login as soon as the screen is
 * created.
 */
package com.lanlador.user.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.base.BaseActivity;
import com.androidkit.base.BaseApplication;
import com.androidkit.utils.Logger;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.bus.service.UserService;
import com.lanlador.db.BaseDatabase;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.passwordfind.FindPasswordActivity;
import com.lanlador.user.activity.user.register.RegisterActivity;
import com.lanlador.user.activity.user.verifyLogin.VerifyLoginActivity;

import java.util.ArrayList;
import java.util.Map;

@Route(path = "/User/LoginActivity")
public class LoginActivity extends BaseActivity<LoginDelegate> implements LoginService.LoginServiceCallBack {

    private static final String TAG = "LoginActivity";
    private DialogFragment loadingDialog;
    private LoginViewModel viewModel;
    /**
     * Group ids from the latest user info. handleSuccess sets this to null when the success flag
     * is false, which stops routing.
     */
    private ArrayList<CharSequence> users = new ArrayList<>();
    /**
     * Filled by ARouter injection in the constructor. Each use checks for null, so a missing
     * provider only skips that step.
     */
    @Autowired
    UserService userService;
    @Autowired
    LoginService loginService;
    @Autowired
    NotificationService notificationService;

    public static void startAction(@NonNull Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Injection runs at construction, so the service fields are set before onCreate or any
     * callback reads them.
     */
    public LoginActivity(){
        ARouter.getInstance().inject(this);
    }

    @Override
    protected Class<LoginDelegate> getDelegateClass() {
        return LoginDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are tied to this activity's lifecycle, so view-model results arrive only while
        // the screen is active.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        viewModel.getUserInfo().observe(this, this::saveUserInfo);

        // 请求失败
        viewModel.getErrorInfo().observe(this, this::handleFailure);

        // 请求成功
        viewModel.getSuccessInfo().observe(this, this::handleSuccess);
        // An automatic login needs both a saved account and a saved password. It skips the length
        // checks and the consent checkbox that login() applies.
        String account = UserHelper.getInstance().getUserAccount();
        String password = UserHelper.getInstance().getPassword();
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
            onLogin(account, password);
        }
        // A long press on the login icon opens server selection. One config object is created for
        // each onCreate call and is reused by every long press.
        final ServerConfig config = new ServerConfig();
        viewDelegate.setNetLongClickListener(view -> {
            config.selectServer(LoginActivity.this);
            return true;
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The clear icon empties only the account field. The password field is left as it is.
        viewDelegate.setOnClickListener(R.id.user_login_clean_account_iv, v -> viewDelegate.setPhoneNumber(""));
        viewDelegate.setOnClickListener(R.id.user_login_verify_login_tv, v -> VerifyLoginActivity.startAction(LoginActivity.this));
        viewDelegate.setOnClickListener(R.id.user_login_register_tv, v -> RegisterActivity.startAction(LoginActivity.this));
        viewDelegate.setOnClickListener(R.id.user_login_forget_tv, v -> startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class)));
        viewDelegate.setOnClickListener(R.id.user_login_btn, v -> login());
        // The agreement and privacy links open in the in-app browser with a fixed title and
        // address.
        viewDelegate.setOnClickListener(R.id.user_login_agreement, v -> {
            BrowserActivity.startAction(LoginActivity.this, "使用协议" , "http://school-portal.example/agreement.html");
        });
        viewDelegate.setOnClickListener(R.id.user_privacy_policy, v -> {
            BrowserActivity.startAction(LoginActivity.this, "隐私政策" , "http://school-portal.example/privacy_policy.html");
        });
    }

    /**
     * Checks run in this order: phone number, then password, then consent, and the first failure
     * shows a message and stops. For example, a 10-digit phone number is rejected before the
     * password is read, and a password must be 6 to 16 characters after trimming.
     */
    private void login() {
        //登录
        String phoneNumber = viewDelegate.getPhoneNumber();
        if (phoneNumber == null || phoneNumber.length() != 11) {
            com.exam.shuo.commonlib.utils.ToastUtils.show("手机号码有误！");
            return;
        }
        String password = viewDelegate.getPassword();
        if (password == null || password.length() < 6 || password.length() > 16) {
            com.exam.shuo.commonlib.utils.ToastUtils.show("密码有误！");
            return;
        }
        if (!viewDelegate.isChecked()) {
            Toast.makeText(this,"请同意隐私政策",Toast.LENGTH_SHORT).show();
            return;
        }

        onLogin(phoneNumber, password);
    }

    /**
     * Both manual and automatic login end here. The outcome comes back only through the view-model
     * observers registered in onCreate.
     */
    private void onLogin(String username, String password){
        viewModel.loginPassword(username, password);
    }

    /**
     * Each call rebuilds `users` from groupIds. Each element is cast to CharSequence, so it must
     * be a JSON string. With ["teacher"] the user type becomes "teacher"; with two or more ids the
     * stored user type is left unchanged.
     */
    private void saveUserInfo(final JSONObject userInfo){
        Logger.d(TAG, "userInfo = " + userInfo);
        users = new ArrayList<>();
        JSONArray groupIds = userInfo.getJSONArray("groupIds");
        if(groupIds != null && !groupIds.isEmpty()){
            for(int i = 0; i < groupIds.size(); i++){
                users.add((CharSequence)groupIds.get(i));
            }
        }
        if(users.size() == 1) {
            UserHelper.getInstance().setUserType(users.get(0).toString());
        }
        // The whole JSON is saved as well as the single fields, so values that are not unpacked
        // here can still be read later.
        UserHelper.getInstance().setUserData(userInfo.toJSONString());
        UserHelper.getInstance().setUserId(userInfo.getString("userId"));
        UserHelper.getInstance().setUserToken(userInfo.getString("access_token"));
        UserHelper.getInstance().setHeadUrl(userInfo.getString("headPicture"));
        UserHelper.getInstance().setUserName(userInfo.getString("firstName"));
        UserHelper.getInstance().setUserSex(userInfo.getString("gender"));
        UserHelper.getInstance().setMasterTeacher(userInfo.getBoolean("isMasterTeacher"));
        UserHelper.getInstance().setLoginTimestamp(DateTimeUtil.getTimesTamp());

        // The extValues blocks are independent, and any of them may be missing. A teacher block
        // overwrites the user id and gender set above, and handleSuccess later names the database
        // after that id.
        if(userInfo.containsKey("extValues")){
            JSONObject extValues = userInfo.getJSONObject("extValues");
            if(extValues != null && extValues.containsKey("parent")){
                JSONObject parent = extValues.getJSONObject("parent");
                Logger.d(TAG, "parentId = " + parent.getString("parentId"));
                UserHelper.getInstance().setParentId(parent.getString("parentId"));
            }
            if(extValues != null && extValues.containsKey("masterTeachClassInfo")){
                JSONObject masterTeachClassInfo = extValues.getJSONObject("masterTeachClassInfo");
                String gradeId = masterTeachClassInfo.getString("gradeId");
                String classId = masterTeachClassInfo.getString("classId");
                String className = masterTeachClassInfo.getString("className");
                UserHelper.getInstance().setGradeId(gradeId);
                UserHelper.getInstance().setClassId(classId);
                UserHelper.getInstance().setClassName(className);
            }
            if(extValues != null && extValues.containsKey("teacher")){
                JSONObject teacher = extValues.getJSONObject("teacher");
                String schoolId = teacher.getString("SCHOOL_ID");
                UserHelper.getInstance().setUserId(teacher.getString("userId"));
                UserHelper.getInstance().setSchoolId(schoolId);
                if (teacher.containsKey("gender")) {
                    UserHelper.getInstance().setUserSex(teacher.getString("gender"));
                }
            }
            // The class list is stored as JSON text. Any exception here is only printed, so the
            // fields saved earlier are kept.
            if(extValues != null && extValues.containsKey("classTeachers")){
                try {
                    JSONArray classTeachers = extValues.getJSONArray("classTeachers");
                    UserHelper.getInstance().setTeacherClass(classTeachers.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the error's message and closes the loading dialog if one exists. The screen stays open
     * for another try.
     */
    @UiThread
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @MainThread
    private void handleSuccess(Map.Entry<Boolean, String> data) {
        if(!data.getKey()){
            users = null;
        }
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        // Opens a database whose file name contains the user id, so with user id 42 the file is
        // "42_hope.db".
        BaseDatabase.initDataBase(BaseApplication.getContext(),UserHelper.getInstance().getUserId()+"_hope.db");
        if(notificationService != null){
            // Push registration reports a device id asynchronously. Only a non-empty id is sent to
            // the server through the view model.
            notificationService.register(UserHelper.getInstance().getUserId(), equipmentId -> {
                Logger.e(TAG, "handleSuccess equipmentId:" + equipmentId);
                if(!TextUtils.isEmpty(equipmentId)){
                    viewModel.registerPush(equipmentId);
                }
            });
        }
        String routerUrl = null;
        if(userService != null && users != null){
            routerUrl = userService.getMainPage(users);
        }
        if(routerUrl == null){
            return;
        }
        // Navigation returns a Fragment for fragment routes, and that fragment replaces the screen
        // content. The parents route outside the parents package shows an error and keeps the
        // screen. Every other route finishes this activity.
        Object obj = ARouter.getInstance().build(routerUrl).withCharSequenceArrayList("UserType", users).navigation();
        if(obj instanceof Fragment){
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, (Fragment)obj).commit();
        } else if ("/Parents/ParentsActivity".equals(routerUrl) && !"com.lanlador.parents".equals(BaseApplication.getContext().getPackageName())){
            com.exam.shuo.commonlib.utils.ToastUtils.show("用户名或密码错误!");
        } else {
            finish();
        }
    }

    @Override
    public void onLoginSuccess(ArrayList<CharSequence> userTypes) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        if(notificationService != null){
            notificationService.register(UserHelper.getInstance().getUserId(), equipmentId -> {
                Logger.e(TAG, "handleSuccess equipmentId:" + equipmentId);
                if(!TextUtils.isEmpty(equipmentId)){
                    viewModel.registerPush(equipmentId);
                }
            });
        }
        String routerUrl = null;
        if(userService != null && userTypes != null){
            routerUrl = userService.getMainPage(userTypes);
        }
        Object obj = ARouter.getInstance().build(routerUrl).withCharSequenceArrayList("UserType", userTypes).navigation();
        if(obj instanceof Fragment){
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, (Fragment)obj).commit();
        } else if ("/Parents/ParentsActivity".equals(routerUrl) && !"com.lanlador.parents".equals(BaseApplication.getContext().getPackageName())){
            com.exam.shuo.commonlib.utils.ToastUtils.show("用户名或密码错误!");
        } else {
            finish();
        }
    }

    @Override
    public void onLoginFailure(Exception e) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        ToastUtils.show(e.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }
        if(requestCode == VerifyLoginActivity.REQUEST_CODE){
            finish();
        }
    }
}
