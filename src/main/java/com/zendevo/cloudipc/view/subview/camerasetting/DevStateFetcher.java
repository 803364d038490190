/*
 * Background task that reads the current camera's device state through the SDK, with timeout
 * argument 1500. It sends the return code as what and 10128 as arg1, with the filled state, to the
 * SD card fragment's handler.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.AppState;

class DevStateFetcher implements Runnable {

    final SdCardInfoHandler owner;

    DevStateFetcher(SdCardInfoHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        DevState state = new DevState();
        int result = FosSdkJNI.GetDevState(
                AppState.currentCameraInfo.getLoginHandle(), 1500,
                state);
        owner.fragment.sendMessage(result, 10128, state);
    }
}
