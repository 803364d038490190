/*
 * Checks the shown camera's login handle on a background thread. When checkHandle returns 2, the
 * UI handler gets empty message 1723; otherwise a LoginThread is started with 1 and the UI
 * handler. A null camera does nothing.
 */
package com.zendevo.cloudipc.view.subview;

import com.zendevo.cloudipc.extend.LoginThread;

class ConnectCheckTask implements Runnable {

    final MyCameraDetailActivity activity;

    ConnectCheckTask(MyCameraDetailActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        if (activity.camera != null) {
            int handle = activity.camera.checkHandle();
            if (handle == 2) {
                activity.uiHandler.sendEmptyMessage(1723);
            } else {
                new LoginThread(activity.camera, 1, activity.uiHandler).start();
            }
        }
    }
}
