/*
 * Shows the installed version name and, on request, checks for a newer version and offers an
 * update dialog. onCreate subscribes to the ViewModel's version LiveData, so each result posted
 * after the update item is clicked flows into checkUpdate. checkUpdate compares the server's
 * version number with the installed one.
 */
package com.lanlador.user.activity.version;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.dao.UpdateAppBean;
import com.common.update.UpdateDialogFragment;
import com.common.viewModel.VersionSettingViewModel;
import com.exam.shuo.commonlib.utils.AppUpdateUtils;
import com.lanlador.user.R;

public class VersionSettingActivity extends BaseActivity<VersionSettingDelegate> {
    private VersionSettingViewModel viewModel;

    @Override
    protected Class<VersionSettingDelegate> getDelegateClass() {
        return VersionSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setBackListener(view -> finish());
        viewModel = ViewModelProviders.of(this).get(VersionSettingViewModel.class);
        viewModel.getVersionMutableLiveData().observe(this, dataDao -> {
            checkUpdate(dataDao);
        });
        viewDelegate.setVersionContentData(AppUpdateUtils.getVersionName(VersionSettingActivity.this));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.version_evaluate_tv,
                v -> {

                });
        viewDelegate.setOnClickListener(R.id.version_update_tv,
                v -> {
                    // The process name from the application info is passed as the lookup argument.
                    // The result arrives through the LiveData observed in onCreate, not as a
                    // return value.
                    VersionSettingActivity.this.viewModel.getVersionInformation(getApplicationInfo().processName);
                });

    }

    private void checkUpdate(UpdateAppBean.DataDao dao) {
        // A missing response or version object ends the check without a dialog.
        if (dao == null || dao.appVersionsPtVO == null) {
            return;
        }
        double versionUpdateCode = 0;
        if (dao.appVersionsPtVO != null && dao.appVersionsPtVO.versionInfo != null) {
            // The first three characters of versionInfo are dropped and the rest is parsed as a
            // number. If parsing fails, versionUpdateCode stays 0 and no dialog appears.
            String str = dao.appVersionsPtVO.versionInfo.substring(3);
            if (!TextUtils.isEmpty(str)) {
                try {
                    versionUpdateCode = Double.parseDouble(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String versionString = AppUpdateUtils.getVersionName(VersionSettingActivity.this);
        double versionCode = Double.parseDouble(versionString);
        Logger.d("VersionSettingActivity", "versionUpdateCode=" + versionUpdateCode +
                " versionCode=" + versionCode);
        // Example: a remote remainder of "1.5" gives 1.5 and an installed name of "1.4" gives 1.4,
        // so 1.5 > 1.4 shows the dialog. Equal or lower values show nothing. The whole response
        // object goes to the dialog under "bundle_data".
        if (versionUpdateCode > versionCode) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_data", dao);
            UpdateDialogFragment dialogFragment = UpdateDialogFragment.newInstance(bundle);
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        }
    }
}
