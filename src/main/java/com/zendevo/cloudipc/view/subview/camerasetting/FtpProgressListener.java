/*
 * Reads the download status from the text passed as serverAddress and stores it in the setting's
 * retryCount for FtpDownloadTask to check.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.util.Log;

import com.zendevo.callback.FileCallback;

import java.io.File;

/**
 * ftp录像下载事件监听
 */
class FtpProgressListener implements FileCallback {
    FtpProgressListener(FtpDownloadTask task) {
        this.task = task;
    }

    final FtpDownloadTask task;

    @Override
    public void onDownloadComplete(String serverAddress, long currentSize,
                                   File localFile) {
        Log.d("SDPlayBackSetting", serverAddress);
        // The success message sets 1, and the in-progress message sets 0 and logs currentSize as a
        // percent; any other text leaves retryCount as it was.
        if (serverAddress.equals("ftp文件下载成功")) {
            Log.d("SDPlayBackSetting", "-----xiazai--" + "successful");
            task.setting.retryCount = 1;

        } else if (serverAddress.equals("ftp文件正在下载")) {
            Log.d("SDPlayBackSetting", "-----xiazai---" + currentSize + "%");
            task.setting.retryCount = 0;
        }
    }
}
