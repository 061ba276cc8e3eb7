// Stand-in for XUpdate (com.xuexiang.xupdate): the version check. Requests the update URL through the
// IUpdateHttpService, parses the reply and either hands a newer version on or reports why not.
package com.xuexiang.xupdate.proxy.impl;

import android.text.TextUtils;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

import java.util.Map;

public class DefaultUpdateChecker implements IUpdateChecker {

    @Override
    public void onBeforeCheck() {
    }

    @Override
    public void checkVersion(boolean isGet, String url, Map<String, Object> params, final IUpdateProxy updateProxy) {
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onAfterCheck();
                processCheckResult(result, updateProxy);
            }

            @Override
            public void onError(Throwable throwable) {
                onAfterCheck();
                XUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NET_REQUEST, throwable.getMessage()));
            }
        };
        if (isGet) {
            updateProxy.getIUpdateHttpService().asyncGet(url, params, callback);
        } else {
            updateProxy.getIUpdateHttpService().asyncPost(url, params, callback);
        }
    }

    @Override
    public void onAfterCheck() {
    }

    @Override
    public void processCheckResult(String result, final IUpdateProxy updateProxy) {
        if (TextUtils.isEmpty(result)) {
            XUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_JSON_EMPTY, null));
            return;
        }
        try {
            updateProxy.parseJson(result, updateEntity -> onParsed(updateEntity, updateProxy));
        } catch (Exception e) {
            XUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_PARSE, e.getMessage()));
        }
    }

    private void onParsed(UpdateEntity updateEntity, IUpdateProxy updateProxy) {
        // This stub has no ignored-version check, unlike XUpdate's checker, which reports a
        // version the user chose to ignore instead of passing it to findNewVersion.
        if (updateEntity == null || !updateEntity.isHasUpdate()) {
            XUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, null));
        } else {
            updateProxy.findNewVersion(updateEntity);
        }
    }
}
