/*
 * Shows one answered bulletin. startAction packs a user id, a bulletin id and a favourite flag
 * into the intent, and initView reads them back. The favourite label is set straight from the
 * flag. Title, time, text and the receipt come from ReceiptRecordDetailViewModel's detail
 * LiveData, while its error LiveData shows a toast. Both observers use this activity as lifecycle
 * owner, so they stop receiving updates when it is destroyed.
 */
package com.lanlador.user.activity.receipt.detail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

/**
 * One bulletin the user has answered: its title, time and text, the user's receipt, and whether
 * the bulletin is among the favourites.
 */
public class ReceiptRecordDetailActivity extends BaseTitleActivity {
    /**
     * Keys shared by startAction and initView; both sides must use these same constants for the
     * extras to be found.
     */
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_BULLETIN_ID = "bulletinId";
    private static final String EXTRA_IS_FAVOR = "isFavor";

    public static void startAction(Activity activity, String userId, String bulletinId, boolean isFavor) {
        Intent intent = new Intent(activity, ReceiptRecordDetailActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_BULLETIN_ID, bulletinId);
        intent.putExtra(EXTRA_IS_FAVOR, isFavor);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_receipt_record_detail_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.user_receipt_record_detail_title);
        Intent intent = getIntent();
        // Defaults to false, so a launch without the extra shows the not-favourite label.
        boolean isFavor = intent.getBooleanExtra(EXTRA_IS_FAVOR, false);
        holder.setText(R.id.receipt_detail_favor_tv, getString(isFavor ? R.string.user_receipt_favor : R.string.user_receipt_not_favor));

        // ViewModelProviders.of(this) scopes the view model to this activity, so its LiveData
        // survives configuration changes.
        ReceiptRecordDetailViewModel viewModel = ViewModelProviders.of(this).get(ReceiptRecordDetailViewModel.class);
        viewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        viewModel.getDetailLiveData().observe(this, record -> {
            // Runs each time a record is posted, overwriting the fields with the newest record.
            holder.setText(R.id.receipt_detail_title_tv, record.bulletinTitle);
            holder.setText(R.id.receipt_detail_time_tv, record.effectiveDt);
            // The bulletin text is HTML; tags are dropped as in the list.
            holder.setText(R.id.receipt_detail_content_tv, record.content == null ? "" : record.content.replaceAll("<.*?>", ""));
            // A record without a receipt leaves the two receipt fields untouched.
            if (record.bulletinUserReceiptVO != null) {
                holder.setText(R.id.receipt_detail_receipt_tv, record.bulletinUserReceiptVO.receiptContent);
                holder.setText(R.id.receipt_detail_receipt_time_tv, record.bulletinUserReceiptVO.receiptDt);
            }
        });
        // getStringExtra gives null for an extra that is absent; such a value is passed to the
        // request as is.
        viewModel.getReceiptDetail(this, intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_BULLETIN_ID));
    }
}
