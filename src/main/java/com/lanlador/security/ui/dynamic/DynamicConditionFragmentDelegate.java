/*
 * Holds the fragment's views: the refresh layout, the moment list with its DynamicAdapter, an
 * empty-state panel and a bottom comment input. The fragment calls its package-private methods to
 * attach listeners, submit paged lists, read and clear input, and show or hide the input panel.
 * initWidget assigns every field, so it must run before any other method here.
 */
package com.lanlador.security.ui.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseDelegate;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;
import com.lanlador.security.ui.dynamic.adapter.DynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DynamicConditionFragmentDelegate extends BaseDelegate {
    private SmartRefreshLayout mSrl;
    private RecyclerView mRecyclerView;
    private DynamicAdapter adapterBack;
    private LinearLayout emptyLayout;
    private LinearLayout mInputLayout;
    private EditText mInputEdit;

    @Override
    public int getRootLayoutId() {
        return R.layout.dynamic_condition_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mSrl = get(R.id.dynamic_condition_srl);
        mRecyclerView = get(R.id.dynamic_condition_rv);
        mInputLayout = get(R.id.dynamic_bottom_layout);
        mInputEdit = get(R.id.dynamic_comment_input_edt);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the activity's fragment manager, not a child one.
        adapterBack = new DynamicAdapter(getActivity(), getActivity().getSupportFragmentManager());
        mRecyclerView.setAdapter(adapterBack);
        emptyLayout = get(R.id.empty_layout);
    }

    void setInputEditHint(String string) {
        mInputEdit.setHint(string);
    }

    void setClearInputEdit() {
        // Called before each new comment target is chosen and when the keyboard hides, so text
        // meant for one moment is not posted to another.
        mInputEdit.setText("");
    }

    String getInputContent() {
        // Returns the text exactly as typed, with no trimming, so input of only spaces passes the
        // fragment's empty check.
        return mInputEdit.getText().toString();
    }

    void setOperationClickListener(DynamicAdapter.OnOperationClickListener listener) {
        adapterBack.setOperationClickListener(listener);
    }

    void setAdapterUpdateListener(DynamicAdapter.OnAdapterUpdateListener listener) {
        adapterBack.setAdapterUpdateListener(listener);
    }

    void setRefreshListener(OnRefreshListener listener){
        mSrl.setOnRefreshListener(listener);
    }
    SmartRefreshLayout getSmart(){
        return mSrl;
    }
    void submitList(PagedList<DynamicCondition> conditionList) {
        // The empty layout shows whenever the adapter reports no items once the list is committed,
        // including for a null list.
        adapterBack.submitList(conditionList, () -> showEmptyLayout((adapterBack.getItemCount() > 0) ? View.GONE : View.VISIBLE));
    }

    void showEmptyLayout(int visibility) {
        emptyLayout.setVisibility(visibility);
    }

    /**
     * Showing makes the edit focusable and requests focus so typing goes into it; hiding only
     * removes the panel and leaves those focus settings in place.
     */
    void showInputLayout(boolean isShow) {
        if (isShow) {
            mInputLayout.setVisibility(View.VISIBLE);
            mInputEdit.setFocusable(true);
            mInputEdit.setFocusableInTouchMode(true);
            mInputEdit.setCursorVisible(true);
            mInputEdit.requestFocus();
        } else {
            mInputLayout.setVisibility(View.GONE);
        }
    }
}
