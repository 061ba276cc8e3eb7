// Stand-in for XUpdate (com.xuexiang.xupdate): the parsed answer of a version check.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {

    private boolean mHasUpdate;
    private boolean mIsIgnorable;
    private boolean mIsAutoInstall;
    private int mVersionCode;
    private String mVersionName;
    private String mUpdateContent;
    private DownloadEntity mDownloadEntity = new DownloadEntity();

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
        return this;
    }

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public UpdateEntity setIsIgnorable(boolean isIgnorable) {
        mIsIgnorable = isIgnorable;
        return this;
    }

    public boolean isIgnorable() {
        return mIsIgnorable;
    }

    public UpdateEntity setIsAutoInstall(boolean isAutoInstall) {
        mIsAutoInstall = isAutoInstall;
        return this;
    }

    public boolean isAutoInstall() {
        return mIsAutoInstall;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        mVersionCode = versionCode;
        return this;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public UpdateEntity setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public UpdateEntity setDownLoadEntity(DownloadEntity downloadEntity) {
        mDownloadEntity = downloadEntity;
        return this;
    }

    public DownloadEntity getDownLoadEntity() {
        return mDownloadEntity;
    }
}
