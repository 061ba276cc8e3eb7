// Stand-in for XUpdate (com.xuexiang.xupdate): one running update, as seen by its checker and prompter.
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface IUpdateProxy {

    Context getContext();

    IUpdateHttpService getIUpdateHttpService();

    /** Parses the check reply with the update's parser (synchronously or not, as the parser says). */
    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    /** A newer version was found: prompt the user (or, in auto mode, download at once). */
    void findNewVersion(UpdateEntity updateEntity);

    /** Downloads the new apk, checks its md5 and installs it when the listener agrees. */
    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener);
}
