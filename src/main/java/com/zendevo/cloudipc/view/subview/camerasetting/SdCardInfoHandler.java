/*
 * Callbacks for the SD card screen's login, product-info, format and device-state results. A
 * successful login fetches product info if it is missing, and otherwise starts the format. Each
 * failed login logs the camera out and shows a matching error in the progress dialog. A successful
 * format submits a DevStateFetcher, whose 10128 result comes back here to refresh the size labels.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

class SdCardInfoHandler extends MessageCallback {

    final SdCardInfoFragment fragment;

    SdCardInfoHandler(final SdCardInfoFragment dest) {
        fragment = dest;
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        // This one success path serves both logins. The one from onResume runs with no product
        // info and fetches it. The one after a format confirm normally already has it and goes
        // straight to formatting.
        if (AppState.currentCameraInfo.getProductInfo() == null) {
            CommonUtils.submitCurrentProductInfoTask();
        } else {
            fragment.formatSdCard();
        }
    }

    @Override
    public void onMsg10005Code2(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_err_userorpwd);
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_exceed_max_user);
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.bdc_no_permission);
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_camera_outline);
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_err_login_refused);
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_login_timeout);
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.dismissProgress(R.string.s_login_fail);
    }

    @Override
    public void onMsg10127Succ(Message msg) {
        final ProductAllInfo productAllInfo = ((ProductAllInfo) msg.obj);
        // A null payload is ignored, so the format row stays as it was.
        if (productAllInfo != null) {
            AppState.currentCameraInfo.setProductInfo(productAllInfo);
            fragment.updateStorageView();
        }
    }

    @Override
    public void onMsg10242Succ(Message msg) {
        // Dismisses with 0, so no failure text is shown before the success toast.
        fragment.dismissProgress(0);
        ToastUtil.showCentered(fragment.getActivity(), R.string.activing_succ);
        AppState.threadPool.submit(new DevStateFetcher(this));
    }

    @Override
    public void onMsg10242Fail(Message msg) {
        fragment.dismissProgress(R.string.s_operation_fail);
    }

    @Override
    public void onMsg10242CodeMinusOne(Message msg) {
        // On -1 the dialog closes and a processing toast appears, and no state refresh is started.
        fragment.dismissProgress(0);
        ToastUtil.showCentered(fragment.getActivity(), R.string.sd_card_format_processing);
    }

    @Override
    public void onMsg10128Succ(Message msg) {
        final DevState devState = (DevState) msg.obj;
        // Both must be present; otherwise the result is dropped and the labels keep their old
        // values.
        if (devState != null && AppState.currentCameraInfo != null) {
            AppState.currentCameraInfo.setDevState(devState);
            CommonUtils.refreshSdState(AppState.currentCameraInfo);
            fragment.freeSpaceText.setText(fragment.formatSize(AppState.currentCameraInfo.getSdFreeSpace()));
            fragment.totalSpaceText.setText(fragment.formatSize(AppState.currentCameraInfo.getSdTotalSpace()));
        }
    }
}
