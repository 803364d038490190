/*
 * Runs on AppState.threadPool and decides how a time read or write begins. If the camera handle
 * reports online, it goes straight to the fragment's time task. Otherwise it starts one
 * LoginThread, which reports back through the fragment's messageHandler.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.helper.LogUtil;

class CheckOnlineTask implements Runnable {
    final TimeSettingFragment fragment;

    CheckOnlineTask(TimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 检测摄像机在线状态并登录摄像机
        int state = AppState.currentCameraInfo.checkHandle();
        int login_type =  0;
        String device_userName = AppState.currentCameraInfo.getUniqueName();
        // An empty unique name switches the login thread to login type 1 instead of 0.
        if("".equals(device_userName)) {
            login_type = 1;
        }
        if (state == 2) { // 在线
            LogUtil.info("TimeSetting", "获取时间 设备在线--->");
            if(AppState.currentCameraInfo != null) {
                AppState.currentCameraInfo.setOnline(true);
                fragment.startTimeTask();
            } 
        } else { // 设备不在线，启动登录线程
            LogUtil.info("TimeSetting", "获取时间 设备不在线--->");
            // The null check stops a second login thread in the same attempt; dismissLoading
            // clears onlineChecker so a later attempt can start one.
            if (fragment.onlineChecker == null) {
                fragment.onlineChecker = new LoginThread(AppState.currentCameraInfo, login_type, fragment.messageHandler);
                fragment.onlineChecker.start();
            }
        }
    }
}
