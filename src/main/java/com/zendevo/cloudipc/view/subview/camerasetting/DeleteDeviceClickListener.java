/*
 * Confirm action of the device deletion dialog, and it does nothing without a current camera. With
 * one, it closes the dialog and deletes local history files if the checkbox is ticked. It then
 * finishes every activity in AppState.activityStack and clears notifications when the selected and
 * current cameras share a device id. Last, it starts owner.seekRunnable on a new thread.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.app.Activity;
import android.view.View;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.util.Iterator;

class DeleteDeviceClickListener implements View.OnClickListener {
    final CameraSettingFragment owner;

    DeleteDeviceClickListener(CameraSettingFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        LogUtil.info("CameraSetting",
                           "Global.currentPlayCamera == null: " + (AppState.currentCameraInfo == null));
        if (AppState.currentCameraInfo != null) {
            ToastUtil.cancel();
            this.owner.deleteDialog.dismiss();
            if (this.owner.deleteFileCheckBox.isChecked()) {
                this.owner.deleteHistoryFiles(AppState.currentCameraInfo);
            }
            Iterator iterator = AppState.activityStack.iterator();
            while (iterator.hasNext()) {
                ((Activity) iterator.next()).finish();
            }
            // The double negations reduce to four conditions: both camera infos exist, their
            // device ids are equal, and the notification manager is set. Only then are all
            // notifications cancelled.
            if (!(!(AppState.selectedCameraInfo != null)
                    || !(null != AppState.currentCameraInfo)
                    || !AppState.selectedCameraInfo.getDeviceId().equals(AppState.currentCameraInfo.getDeviceId())
                    || CommonUtils.notificationManager == null)) {
                CommonUtils.notificationManager.cancelAll();
            }
            // progressThread acts as a guard, so a click while a thread is set starts nothing.
            // active is set before the thread starts, and DeleteDeviceTask posts its result only
            // while that flag is true.
            if (this.owner.progressThread == null) {
                this.owner.showProgress(R.string.s_del_device);
                this.owner.active = true;
                LogUtil.info("CameraSetting",
                                   "开启 从服务器上删除ipc信息 的线程。");
                this.owner.progressThread = new Thread(this.owner.seekRunnable);
                this.owner.progressThread.start();
            }
        }
    }
}
