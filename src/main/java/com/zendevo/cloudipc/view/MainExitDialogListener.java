/*
 * Exit confirmation handler: it sets shared static flags, logs out the cameras, empties the shared
 * camera list and finishes recent activities, then closes the dialog and the main activity.
 */
package com.zendevo.cloudipc.view;

import android.content.DialogInterface;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.extend.CameraAdapter;
import com.zendevo.cloudipc.util.CommonUtils;

/**
 * 退出时dialog点击
 * */
class MainExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    MainExitDialogListener(MainActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraAdapter.needsInitialLoad = true;

        AppConstants.flagE = true;
        AppConstants.flagF = true;
        CommonUtils.logoutCameras();
        AppState.cameraList.clear();
        CommonUtils.finishRecentActivities();
        // Dismissing before finish keeps the dialog from outliving the window of the activity that
        // owns it.
        dialog.dismiss();
        activity.finish();
    }
}
