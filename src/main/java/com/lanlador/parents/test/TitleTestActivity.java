/*
 * Test screen for the title bar and status views. BaseActivity builds a TestDelegate from
 * getDelegateClass, and the delegate fills in the title and a single text row. onCreate then
 * switches the delegate between its content and error states.
 */
package com.lanlador.parents.test;

import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.androidkit.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.parents.R;

public class TitleTestActivity extends BaseActivity<TitleTestActivity.TestDelegate> {
    @Override
    protected Class<TestDelegate> getDelegateClass() {
        return TestDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showErrorView is called right after showContentView, so the error view with message
        // "aaa" is the last state requested; its retry callback only shows a toast.
        viewDelegate.showContentView();
        viewDelegate.showErrorView("aaa", view -> {
            ToastUtils.show("正在重新加载！");
        });
    }

    public static class TestDelegate extends StatusDelegate {

        @Override
        public void initWidget() {
            TitleView titleView = getTitleView();
            titleView.setTitleText("aa");
            titleView.addLeftIcon(R.mipmap.ic_launcher, view -> ToastUtils.show("Left"));
            titleView.addRightIcon(R.mipmap.ic_launcher, view -> ToastUtils.show("Right"));
            // android.R.id.text1 is the TextView inside simple_list_item_1, the root layout
            // returned by getRootLayoutId.
            holder.setText(android.R.id.text1,"Hello");

        }

        @Override
        public int getRootLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
