/*
 * Turns the update-check JSON into XUpdate's UpdateEntity synchronously. isAsyncParser returns
 * false, so the library uses the returning parseJson and not the callback variant, which does
 * nothing here. The JSON is read into UpdateAppBean, and only its nested version record is used.
 */
package com.common.update;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.utils.Logger;
import com.common.dao.UpdateAppBean;
import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {

    @Override
    public boolean isAsyncParser() {
        return false;
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        Logger.d("CustomUpdateParser","json="+json);
        UpdateEntity updateEntity = null;
        /*
         * 正常是通过服务端json返回的数据的。
         */
        UpdateAppBean dataBean = JSONObject.parseObject(json, UpdateAppBean.class);
        // Returns null unless the reply, its data block and its version record are all present.
        if (dataBean != null) {
            UpdateAppBean.DataBean data = dataBean.data;
            if (data != null) {
                UpdateAppBean.DataBean.AppVersionsPtVODao jsonObject = data.appVersionsPtVO;
                if (jsonObject != null) {
                    DownloadEntity downloadEntity = new DownloadEntity();
                    downloadEntity.setShowNotification(true);
                    downloadEntity.setDownloadUrl(jsonObject.filePath);
                    downloadEntity.setMd5(jsonObject.md5Value);
                    // Any version record found is reported as an update that can't be ignored and
                    // installs itself after download. Its file path and MD5 become the download
                    // URL and checksum, and no version comparison is done here.
                    updateEntity = new UpdateEntity()
                            .setHasUpdate(true)
                            .setIsIgnorable(false)
                            .setVersionCode(jsonObject.versioncode)
                            .setVersionName(jsonObject.versionInfo)
                            .setUpdateContent(jsonObject.updateContent)
                            .setIsAutoInstall(true)
                            .setDownLoadEntity(downloadEntity);
                }
            }
        }
        return updateEntity;
    }
}
