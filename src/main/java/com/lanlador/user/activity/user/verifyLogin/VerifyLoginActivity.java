/*
 * Signs in with a phone number and a verification code, and sets RESULT_OK for the caller when
 * login ends without an in-place page. Button clicks bound in bindEvenListener drive two paths.
 * getVerificationCode starts a 120-second countdown on the code button and asks the
 * RegisterViewModel to send a code; the view model's LiveData result triggers a toast. sendLogin
 * checks the input, shows a loading dialog and passes phone and code to the injected LoginService,
 * which reports back through onLoginSuccess or onLoginFailure. On success the screen registers for
 * push and routes to the main page that UserService picks for the returned user types.
 */
package com.lanlador.user.activity.user.verifyLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.base.BaseActivity;
import com.androidkit.base.BaseApplication;
import com.androidkit.utils.Logger;
import com.common.dialog.DialogFactory;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.bus.service.UserService;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.register.RegisterViewModel;

import java.util.ArrayList;

/**
 * 验证码登陆
 */
public class VerifyLoginActivity extends BaseActivity<VerifyLoginDelegate> implements LoginService.LoginServiceCallBack {


    /**
     * Uses startActivityForResult so the caller can match the reply by REQUEST_CODE (301) and
     * receive the RESULT_OK set in onLoginSuccess.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, VerifyLoginActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final int REQUEST_CODE = 301;
    private static final String TAG = "VerifyLoginActivity";
    /**
     * Borrowed from the registration screen only to request a code; its boolean LiveData reports
     * whether sending succeeded.
     */
    private RegisterViewModel codeViewModel;
    /**
     * Kept between sendLogin and the login callbacks so either callback can dismiss it; it stays
     * null until the first login attempt.
     */
    private DialogFragment loadingDialog;

    /**
     * Filled by ARouter injection in the constructor, as are the two services below.
     */
    @Autowired
    LoginService loginService;

    @Autowired
    UserService userService;

    @Autowired
    NotificationService notificationService;

    public VerifyLoginActivity() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected Class<VerifyLoginDelegate> getDelegateClass() {
        return VerifyLoginDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(R.string.user_verify_login_title, v -> finish());
        // Scoped to this activity, so the view model and its LiveData outlive configuration
        // changes.
        codeViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);

        // Only a true value gives feedback; a false result is ignored here.
        codeViewModel.getBooleanMutableLiveData().observe(this, passed -> {
            if (passed) {
                ToastUtils.show("验证码发送成功!");
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.verify_login_code_btn, v -> getVerificationCode());
        viewDelegate.setOnClickListener(R.id.verify_login_btn, v -> sendLogin());
    }

    private void handleFailure(Throwable ex) {
        ex.printStackTrace();
        ToastUtils.show(ex.getMessage());
        viewDelegate.hideLoadingView();
    }

    private void sendLogin() {
        String phone = viewDelegate.getPhoneStr();
        String code = viewDelegate.getCodeStr();
        // Length is checked first, so a 10- or 12-character input stops here with a toast before
        // the emptiness checks run.
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        // With phone already at 11 characters, this branch in effect depends on whether the code
        // is empty.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            loadingDialog = DialogFactory.createLoadingDialog();
            loadingDialog.show(getSupportFragmentManager(), null);
            // This activity is both the context and the callback, so the result arrives in
            // onLoginSuccess or onLoginFailure.
            loginService.loginVerificationCode(this, phone, code, this);
        } else {
            ToastUtils.show("手机号或验证码不能为空!");
        }

    }

    private void getVerificationCode() {
        String phone = viewDelegate.getPhoneStr();
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        if (!TextUtils.isEmpty(phone)) {
            // The countdown starts before the request is sent, so the button text changes even if
            // sending later fails.
            timer.start();
            codeViewModel.getVerificationCode(this, phone);
        } else {
            ToastUtils.show("请输入正确的手机号!");
        }
    }

    /**
     * Runs for 120 000 ms in 1 000 ms ticks and writes the whole seconds left onto the code
     * button. For example, 119 500 ms left shows "119s". On finish the button text is reset.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 120, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are skipped while no delegate is attached.
            if (viewDelegate != null) {
                viewDelegate.setTxtCode(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (viewDelegate != null) {
                viewDelegate.setTxtCode("获取验证码");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to views after the activity is gone.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }


    private ArrayList<CharSequence> users = new ArrayList<>();

    /**
     * Dismisses the loading dialog, then asks NotificationService to register the current user id.
     * A non-empty device id is passed on to loginService.registerPush. The main page route is
     * chosen from userTypes and opened with ARouter.
     */
    @Override
    public void onLoginSuccess(ArrayList<CharSequence> userTypes) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (notificationService != null) {
            notificationService.register(UserHelper.getInstance().getUserId(), equipmentId -> {
                Logger.e(TAG, "handleSuccess equipmentId:" + equipmentId);
                if (!TextUtils.isEmpty(equipmentId)) {
                    loginService.registerPush(equipmentId);
                }
            });
        }
        String mainPage = null;
        if (userService != null && userTypes != null) {
            mainPage = userService.getMainPage(userTypes);
        }
        // mainPage stays null when userService or userTypes is null. The user types are passed under
        // the key "UserType".
        Object object = ARouter.getInstance().build(mainPage).withCharSequenceArrayList("UserType", userTypes).navigation();
        // The navigation result decides the outcome; a Fragment replaces the whole content view
        // inside this activity.
        if (object instanceof Fragment) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, (Fragment) object).commit();
        } else if ("/Parents/ParentsActivity".equals(mainPage) && !"com.lanlador.parents".equals(BaseApplication.getContext().getPackageName())) {
            ToastUtils.show("用户名错误!");
        } else {
            // Any other case gives the caller RESULT_OK with an empty intent and closes this
            // screen.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Only dismisses the dialog and shows the exception message; the inputs and the countdown are
     * left as they are.
     */
    @Override
    public void onLoginFailure(Exception e) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.show(e.getMessage());
    }
}
