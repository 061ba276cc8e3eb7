/*
 * Holds the feedback screen's views: a title with a back icon, the text input, and a four-column
 * grid of photo tiles. It also keeps the submit button enabled only while the input has text; the
 * picture flag is stored but does not change the button.
 */
package com.lanlador.user.activity.feedback;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.view.TitleView;
import com.common.adapter.PhotoSelectAdapter;
import com.common.base.StatusDelegate;
import com.common.listener.SimpleTextWatcher;
import com.lanlador.user.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class FeedbackHelpDelegate extends StatusDelegate {

    private TitleView titleView;
    private EditText mEdit;
    private RecyclerView mRv;
    private PhotoSelectAdapter adapter;
    /**
     * Set by the activity after each pick; hasSubmit does not read it.
     */
    private boolean hasPicture = false;
    private boolean hasContent = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.feedback_help_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleView = getTitleView();
        titleView.setTitleText(R.string.user_setting_complaint_feedback);
        mEdit = get(R.id.user_feedback_help_et);
        mEdit.addTextChangedListener(new InputTextWatcher());
        mRv = get(R.id.user_feedback_help_rv);
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    /**
     * titleView is assigned in initWidget, so this must be called after it.
     */
    void setBackListener(View.OnClickListener l) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, l);
    }

    String getInputText() {
        // The returned text is trimmed, while the watcher counts the untrimmed length.
        return mEdit.getText().toString().trim();
    }

    public void setPhotoAdapter(List<LocalMedia> photos, PhotoSelectAdapter.ISelectPhotoItemOnclickListener l) {
        // The adapter gets the activity's own list, so that list must not be replaced, only
        // changed in place.
        adapter = new PhotoSelectAdapter(getActivity(), photos, l);
        mRv.setAdapter(adapter);
    }

    public void adapterNotifyDataSetChanged() {
        // adapter is null until setPhotoAdapter has run.
        adapter.notifyDataSetChanged();
    }

    void setHasSelectPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
        hasSubmit();
    }

    private class InputTextWatcher extends SimpleTextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (s.length() > 0) {
                hasContent = true;
            } else {
                hasContent = false;
            }
            // Re-evaluated on every keystroke, so clearing the text disables the button again.
            hasSubmit();
        }

    }

    private void hasSubmit() {
        if (hasContent) {
            get(R.id.user_feedback_help_btn).setEnabled(true);
        } else {
            get(R.id.user_feedback_help_btn).setEnabled(false);
        }
    }


}
