/*
 * Background task that reads the current camera's OSD setting through the SDK, with timeout
 * argument 1500. It hands the return code and the filled setting to
 * CommonUtils.sendHandlerMessage, tagged 10231.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.OSDSetting;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CommonUtils;

class OsdSettingLoader implements Runnable {

    final OsdFragment owner;

    OsdSettingLoader(OsdFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        OSDSetting osdSetting = new OSDSetting();
        int nRet = FosSdkJNI.GetOSDSetting(
                AppState.currentCameraInfo.getLoginHandle(), 1500, osdSetting);
        CommonUtils.sendHandlerMessage(nRet, 10231, osdSetting);
    }

}
