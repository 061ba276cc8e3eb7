// Stand-in for XUpdate (com.xuexiang.xupdate): progress of the apk download.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {

    void onStart();

    /** @param progress fraction downloaded, 0 to 1; total the length in bytes (-1 if unknown). */
    void onProgress(float progress, long total);

    /** @return true to go on and install the downloaded file. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
