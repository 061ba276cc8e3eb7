package com.lanlador.security.impl;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainViewModel;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;

/**
 * @desc:跳转类，根据学生的授权转接状态跳转到对应页面
 */
public class ShuttleImpl {
    /**
     * One shared instance; the view model field is replaced on every judgeShuttle call.
     */
    private static ShuttleImpl INSTANCE = new ShuttleImpl();
    private AuthorizeMainViewModel authorizeMainViewModel;

    private ShuttleImpl() {
    }

    public static ShuttleImpl getInstance() {
        return INSTANCE;
    }

    /**
     * A true result opens the detail page and false opens the main page. Each call replaces the
     * previous call's observer and clears its answer, so only this call's answer opens a page. An
     * empty id shows an error toast and sends no request.
     */
    public void judgeShuttle(FragmentActivity activity, String studentId) {
        authorizeMainViewModel = ViewModelProviders.of(activity).get(AuthorizeMainViewModel.class);
        authorizeMainViewModel.getStudentGrantTransferLiveData().removeObservers(activity);
        authorizeMainViewModel.getStudentGrantTransferLiveData().setValue(null);
        authorizeMainViewModel.getStudentGrantTransferLiveData().observe(activity, isTransfer -> {
            if (isTransfer == null) {
                return;
            }
            if (isTransfer) {
                AuthorizeDetailActivity.startAction(activity, studentId);
            } else {
                AuthorizeMainActivity.startAction(activity, studentId);
            }

        });
        if (TextUtils.isEmpty(studentId)) {
            ToastUtils.show("数据出错");
            return;
        }
        authorizeMainViewModel.getStudentGrantTransferData(activity, studentId);
    }
}
