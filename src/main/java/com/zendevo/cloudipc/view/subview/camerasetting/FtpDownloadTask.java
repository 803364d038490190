/*
 * Downloads one recording over FTP on a background thread, with key dialog 0 shown before the
 * transfer and updated after it. onPreExecute writes the remote URL to setting.recordPath and the
 * local video directory to setting.recordName. doInBackground hands both to FtpClient along with
 * an FtpProgressListener that writes setting.retryCount. The task result is true only when
 * retryCount ends at 1, but onPostExecute does not read it.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.AsyncTask;
import android.util.Log;

import com.zendevo.callback.FileCallback;
import com.zendevo.callback.FtpClient;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.FileUtil;

import java.io.File;

class FtpDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    FtpDownloadTask(SDPlayBackSetting setting, String recordName) {
        this.setting = setting;
        this.recordName = recordName;
    }

    final SDPlayBackSetting setting;
    private final String recordName;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        setting.showKeyDialog(0);
        setting.recordPath =
                ("ftp:" + File.separator + File.separator
                        + AppState.currentCameraInfo.getServerHost() + ":" + "50021"
                        + File.separator + "IPCamera" + File.separator
                        + AppState.currentCameraInfo.getCameraName() + "_" + AppState.currentCameraInfo.getMac()
                        + File.separator + "record" + File.separator + recordName);
        Log.d("SDPlayBackSetting", "------------serverAddress------------------>" + setting.recordPath);
        // recordName holds the local target directory path, not a file name.
        setting.recordName = FileUtil.getSdCardVideoDir(setting, AppState.currentCameraInfo)
                .getAbsolutePath();
    }

    /**
     * This method runs on a background thread.
     * <p>
     * The specified parameters are the parameters passed to execute()
     * by the caller of this task.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        // Any exception, including one from the constructor, is printed and swallowed, so a
        // failure shows only through retryCount.
        try {
            FtpClient ftpClient = new FtpClient(AppState.currentCameraInfo.getServerHost(),
                    AppState.currentCameraInfo.getUsername(),
                    AppState.currentCameraInfo.getPassword());
            FileCallback downloadProgress = new FtpProgressListener(this);
            // The third argument is this task's own recordName field, the record name, which is
            // distinct from setting.recordName, the local directory.
            ftpClient.download(setting.recordPath,
                    setting.recordName, recordName,
                    downloadProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // retryCount is not reset before the download, so a value left by an earlier run decides
        // the result if no callback fires.
        return setting.retryCount == 1;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        setting.updateKeyDialog(0);
    }
}
