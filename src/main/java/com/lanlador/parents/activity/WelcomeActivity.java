/*
 * Startup screen that launches the crash-log upload service, asks for storage, phone, camera and
 * audio permissions, and then routes the user. Once permissions are in place, a delayed handler
 * message triggers handleMessage. That method either logs in with the stored account and password,
 * or opens the guide or login screen depending on the first_guide flag. Login results come back
 * through the LoginResultModel live data and the LoginServiceCallBack methods, and onLoginSuccess
 * asks UserService for the main page route. The handler must exist before requestPermissions runs,
 * and onDestroy clears its pending messages.
 */
package com.lanlador.parents.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.base.BaseActivity;
import com.androidkit.base.SafeHandler;
import com.common.crash.UploadIntentService;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.UserService;
import com.lanlador.parents.activity.guide.GuideActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.login.LoginResultModel;
import com.lanlador.user.activity.user.login.ServerConfig;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity<WelcomeDelegate> implements Handler.Callback, LoginService.LoginServiceCallBack {
    /**
     * Static, so it can be reached without an instance; it is assigned in onCreate and set to null
     * in onDestroy, so it is usable only while this activity is alive.
     */
    public static Handler handler;
    private static final int PERMISSION_REQUEST_CODE = 893;//软件开启权限请求code
    /**
     * The only message handleMessage acts on; any other message is reported as unhandled.
     */
    private static final int MSG_WHAT = 152;
    @Autowired(name = "/User/LoginService")
    LoginService loginService;
    @Autowired
    UserService userService;
    private LoginResultModel resultModel;

    public WelcomeActivity() {
        // ARouter fills the @Autowired loginService and userService fields here, so both are set
        // before onCreate or handleMessage uses them.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerNetworkReceiver();//启动崩溃日志上传服务

        // Both observers are bound to this activity's lifecycle, so results posted after it is
        // destroyed are not delivered.
        resultModel = ViewModelProviders.of(this).get(LoginResultModel.class);
        resultModel.getLoginSuccess().observe(this, this::onLoginSuccess);
        resultModel.getLoginFail().observe(this, this::onLoginFailure);

        // Created before requestPermissions, which posts to it straight away when every permission
        // is already held.
        handler = new SafeHandler(this, this);
        requestPermissions();
    }


    @Override
    protected Class<WelcomeDelegate> getDelegateClass() {
        return WelcomeDelegate.class;
    }

    public void requestPermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,};
        //申请权限，检测权限，在所有权限都具备的情况下才加载
        if (checkDangerousPermissions(this, permissions)) {
            // All four permissions are already held, so routing starts after 100 ms without asking
            // again.
            handler.sendEmptyMessageDelayed(MSG_WHAT, 100);
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WelcomeActivity.PERMISSION_REQUEST_CODE:
                // The first entry, the storage permission, decides whether routing continues. On
                // refusal only the toast appears, no message is posted, and the screen stays open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.sendEmptyMessageDelayed(MSG_WHAT, 1000);
                } else {
                    Toast.makeText(this, "授权后才能使用哦", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    public static boolean checkDangerousPermissions(Activity activity, String[] pers) {
        // Runtime permissions start at API 23, so older devices count as fully granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean result = true;
        for (String per : pers) {
            int hasPermission = ContextCompat.checkSelfPermission(activity, per);
            // A permission also counts as missing when the system says a rationale should be
            // shown; any one such entry makes the whole check false and ends the loop.
            if (hasPermission != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_WHAT) return false;

        String userAccount = UserHelper.getInstance().getUserAccount();
        String password = UserHelper.getInstance().getPassword();

        //检查用户的登录账号密码
        if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(password)) {
            new ServerConfig();
            // The outcome of this login comes back to onLoginSuccess or onLoginFailure through
            // this callback.
            loginService.login(this, userAccount, password, this);
        } else {
            //判断是否是第一次使用软件
            boolean guide = SharedPreferencesUtils.getBoolean("first_guide", false);
            // GuideActivity writes first_guide as true from its last-page button; the default
            // false sends a new install to the guide until that button is pressed.
            if (guide) {
                LoginActivity.startAction(this);
                finish();
            } else {
                GuideActivity.startAction(this);
                finish();
            }
        }
        return false;
    }

    @Override
    public void onLoginSuccess(ArrayList<CharSequence> userType) {
        String path = null;
        // path stays null when either userService or userType is null.
        if (userService != null && userType != null) {
            path = userService.getMainPage(userType);
        }
        Object navigation = ARouter.getInstance().build(path).withCharSequenceArrayList("UserType", userType).navigation();
        // When the route resolves to a Fragment, it replaces this activity's content and the
        // method returns before finish, so the activity stays open.
        if (navigation instanceof Fragment) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, (Fragment) navigation).commit();
            return;
        }
        // For any other result, LoginActivity is opened as well unless path equals
        // ParentsActivity's route. For example, "/Parents/ParentsActivity" skips the login screen,
        // and this screen then finishes.
        if (!"/Parents/ParentsActivity".equals(path)) {
            LoginActivity.startAction(this);
        }
        finish();
    }


    @Override
    public void onLoginFailure(Exception error) {
        LoginActivity.startAction(WelcomeActivity.this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any MSG_WHAT still queued, so a delayed message cannot start login or open screens
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        loginService = null;
        userService = null;
    }

    private void registerNetworkReceiver() {
        // Crash logs are read from crash/log/ under the app's external files directory; the path
        // reaches the service as the filePath extra.
        String path = getExternalFilesDir(null).getPath() + "/crash/log/";
        Intent intent = new Intent(this, UploadIntentService.class);
        intent.putExtra("filePath", path);
        startService(intent);
    }
}
