/*
 * Sends a parent to one of two pages, based on a student's pickup authorization status. It takes
 * the status from an activity-scoped view model. Each call clears the old observer and value, then
 * observes the status LiveData and asks the view model to load data for the given student. When a
 * non-null status arrives, it opens the detail page or the main page. The single shared instance
 * keeps whichever view model was fetched last.
 */
package com.lanlador.zkzx.center.impl;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainActivity;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.AuthorizeMainViewModel;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;

/**
 * 根据学生的接送授权状态跳转到授权详情或授权主页
 */
public class ShuttleImpl {

    private static ShuttleImpl INSTANCE = new ShuttleImpl();
    private AuthorizeMainViewModel authorizeMainViewModel;

    private ShuttleImpl() {
    }

    public static ShuttleImpl getInstance() {
        return INSTANCE;
    }

    public void judgeShuttle(FragmentActivity activity, String studentUserId) {
        // ViewModelProviders.of(activity) scopes the view model to this activity, so repeated
        // calls from the same activity get the same instance and LiveData.
        authorizeMainViewModel = ViewModelProviders.of(activity).get(AuthorizeMainViewModel.class);
        // Removing the activity's earlier observers stops one status update from starting two
        // pages after judgeShuttle runs again.
        authorizeMainViewModel.getStudentGrantTransferLiveData().removeObservers(activity);
        // LiveData hands its current value to a new observer at once, so a status left from an
        // earlier student would open a page before the request returns; resetting to null makes
        // the observer skip it.
        authorizeMainViewModel.getStudentGrantTransferLiveData().setValue(null);
        if(TextUtils.isEmpty(studentUserId)) {
            ToastUtils.show("数据出错");
        } else {
            // The observer is registered before the request. Once this call's status arrives, a true
            // value opens the detail page and false opens the main page.
            authorizeMainViewModel.getStudentGrantTransferLiveData().observe(activity, status -> {
                // Null is the reset value written above, not an answer from the request, so it is
                // ignored.
                if(status == null) {
                    return;
                }
                if(status) {
                    AuthorizeDetailActivity.startAction(activity, studentUserId);
                } else {
                    AuthorizeMainActivity.startAction(activity, studentUserId);
                }
            });
            authorizeMainViewModel.getStudentGrantTransferData(activity, studentUserId);
        }
    }
}
