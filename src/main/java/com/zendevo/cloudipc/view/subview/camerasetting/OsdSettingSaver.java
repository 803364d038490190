/*
 * Background task that builds an OSD setting from the fragment's three check boxes and writes it
 * to the camera through the SDK. It then hands the return code and the sent setting to
 * CommonUtils.sendHandlerMessage, tagged 10232.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.OSDSetting;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CommonUtils;

class OsdSettingSaver implements Runnable {

    final OsdFragment owner;

    OsdSettingSaver(OsdFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        OSDSetting osdInfo = new OSDSetting();
        // Each flag is 1 when its box is checked and 0 otherwise.
        osdInfo.isEnableTimeStamp = owner.timeStampCheckBox.isChecked() ? 1 : 0;
        osdInfo.isEnableDevName = owner.devNameCheckBox.isChecked() ? 1 : 0;
        osdInfo.isEnableTempAndHumid = owner.tempHumidCheckBox.isChecked() ? 1 : 0;
        int nRet = FosSdkJNI.SetOSDSetting(
                AppState.currentCameraInfo.getLoginHandle(), osdInfo, 1500);
        CommonUtils.sendHandlerMessage(nRet, 10232, osdInfo);
    }

}
