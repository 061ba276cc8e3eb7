// Stand-in for XUpdate (com.xuexiang.xupdate): where the new apk is downloaded from and how it is checked.
package com.xuexiang.xupdate.entity;

public class DownloadEntity {

    private String mDownloadUrl;
    private String mMd5;
    private boolean mShowNotification;

    public DownloadEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public DownloadEntity setMd5(String md5) {
        mMd5 = md5;
        return this;
    }

    public String getMd5() {
        return mMd5;
    }

    public DownloadEntity setShowNotification(boolean showNotification) {
        mShowNotification = showNotification;
        return this;
    }

    public boolean isShowNotification() {
        return mShowNotification;
    }
}
