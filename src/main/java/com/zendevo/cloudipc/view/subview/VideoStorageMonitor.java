/*
 * Background thread that rotates the recording file while recordActive stays set. Every 5 seconds
 * it checks whether the temp file is missing or has reached 262,144,000 bytes (250 MiB). If so, it
 * submits a RecordVideoRunnable with false and an empty path. It then ends recording when free
 * storage is below that same size, or otherwise starts a new file.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.SystemClock;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.RecordVideoRunnable;
import com.ipc.ipcamera.thom.R;

import java.io.File;

class VideoStorageMonitor extends Thread {
    /**
     * Must be set before start(), because run reads it without a null check.
     */
    MyCameraDetailActivity activity;

    @Override
    public void run() {
        super.run();
        while (activity.recordActive) {
            SystemClock.sleep(5000L);
            if ((!activity.tempFile.exists()) || (activity.tempFile.length() >= 262144000L)) {
                AppState.threadPool.submit(new RecordVideoRunnable(activity.camera, false,
                        "", activity.uiHandler));

                if (DeviceInfo.getAvailableStorage() < 262144000L) {
                    ToastUtil.show(activity, R.string.live_video_not_enough_sdsize);
                    activity.recordActive = false;
                    activity.recordingTask = null;
                } else {
                    // tempFile is replaced here, so the next pass measures the new file.
                    activity.recordDirectory = activity.getRecordDirectory();
                    activity.recordFileName = activity.getRecordFileName();
                    activity.tempFile = new File(activity.recordDirectory + activity.recordFileName);
                    AppState.threadPool.submit(new RecordVideoRunnable(activity.camera, true,
                            activity.getRecordDirectory() + activity.getRecordFileName(),
                            activity.uiHandler));
                }
            }
        }
    }
}
