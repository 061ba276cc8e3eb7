/*
 * Shows a pull-to-refresh list of recipe records for the student id passed in the launch intent,
 * plus a title-bar link to a fuller web page. onCreate subscribes to the view model's error and
 * data LiveData before asking for the first page, and each pull repeats that request. Either
 * outcome stops the refresh indicator. The web link uses the current student from UserHelper
 * rather than the intent's id.
 */
package com.lanlador.zkzx.center.ui.safeCampus.today_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.zkzx.center.R;

/**
 * 今日饮食界面
 */
public class TodayRecipeActivity extends BaseActivity<TodayRecipeDelegate> {
    private String studentId;
    private TodayRecipeViewModel viewModel;

    /**
     * The id travels under the STUDENT_ID extra, which onCreate reads back without checking it for
     * null.
     */
    public static void newInstance(Context context, String studentId) {
        Intent intent = new Intent(context, TodayRecipeActivity.class);
        intent.putExtra("STUDENT_ID", studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<TodayRecipeDelegate> getDelegateClass() {
        return TodayRecipeDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackClickListener(v -> finish());
        viewDelegate.setMenuClickListener(v -> clickMoreTodayRecipe());
        // A pull always asks for page 1 with up to 100 records, the same request onCreate sends.
        viewDelegate.setOnRefreshListener(refreshLayout -> viewModel.getTodayRecipe(studentId, 1, 100));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra("STUDENT_ID");
        viewModel = ViewModelProviders.of(this).get(TodayRecipeViewModel.class);
        // Subscribing before the first request matters because the data LiveData is created by its
        // getter, and the view model's success path writes to it directly.
        viewModel.getErrorInfo().observe(this, businessException -> viewDelegate.getSmartRefresh().finishRefresh());
        viewModel.getTodayRecipeLiveData().observe(this, dataDaoList -> {
            viewDelegate.getSmartRefresh().finishRefresh();
            // A null or empty list leaves any previously shown items in place, and only the
            // refresh indicator is stopped.
            if (dataDaoList != null && dataDaoList.size() > 0) {
                viewDelegate.setFoodAdapter(dataDaoList);
            }
        });
        viewModel.getTodayRecipe(studentId, 1, 100);
    }

    //    跳转详情
    private void clickMoreTodayRecipe() {
        String token = SharedPreferencesUtils.getString("user_token", null);
        String userId = SharedPreferencesUtils.getString("user_id", null);
        String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        // This local studentId hides the field and comes from UserHelper, so it can differ from
        // the id in the intent.
        String studentId = UserHelper.getInstance().getCurrentStudentId();
        // The query has the form ?token=T&userId=U&studentUserId=S&studentId=D, with the token
        // placed first here.
        String webUrl = URLS.PARENT_TODAY_RECIPE_WEB + "?" + "token=" + token + "&userId=" + userId + "&studentUserId=" + studentUserId + "&studentId=" + studentId;
        BrowserActivity.startAction(this, R.string.today_recipe_title, webUrl);
    }
}
