package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Message;

import com.daltavia.sdk.DevState;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

/**
 * Routes login, product-info, format and device-state results to the SD card fragment.
 */
class SdCardInfoHandler extends MessageCallback {

    final SdCardInfoFragment fragment;

    SdCardInfoHandler(final SdCardInfoFragment dest) {
        fragment = dest;
    }

    @Override
    public void onLoginSuccess(Message msg) {
        // A login started from onResume has no product info yet and fetches it. One from the
        // format dialog normally has it and formats.
        if (AppState.currentCameraInfo.getProductAllInfo() == null) {
            CommonUtils.submitTaskH();
        } else {
            fragment.formatSdCard();
        }
    }

    @Override
    public void onLoginErrUserOrPwd(Message msg) {
        // Each login failure resets the connection and leaves its reason in the progress dialog.
        AppState.currentCameraInfo.resetConnection();
        fragment.dismissProgress(R.string.s_err_userorpwd);
    }

    @Override
    public void onLoginExceedMaxUser(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        fragment.dismissProgress(R.string.s_exceed_max_user);
    }

    @Override
    public void onLoginNoPermission(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        fragment.dismissProgress(R.string.bdc_no_permission);
    }

    @Override
    public void onLoginCameraOffline(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        fragment.dismissProgress(R.string.s_camera_outline);
    }

    @Override
    public void onLoginRefused(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        fragment.dismissProgress(R.string.s_err_login_refused);
    }

    @Override
    public void onLoginTimeout(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        fragment.dismissProgress(R.string.s_login_timeout);
    }

    @Override
    public void onLoginFail(Message msg) {
        AppState.currentCameraInfo.resetConnection();
        fragment.dismissProgress(R.string.s_login_fail);
    }

    @Override
    public void onGetProductAllInfo(Message msg) {
        final ProductAllInfo productAllInfo = ((ProductAllInfo) msg.obj);
        // A null result is ignored, and the format row keeps its current state.
        if (productAllInfo != null) {
            AppState.currentCameraInfo.setProductAllInfo(productAllInfo);
            fragment.updateStorageView();
        }
    }

    @Override
    public void onFormatSdCardSuccess(Message msg) {
        fragment.dismissProgress(0);
        ToastUtil.showCentered(fragment.getActivity(), R.string.activing_succ);
        // After success the sizes are re-read from the camera through DevStateFetcher.
        AppState.threadPool.submit(new DevStateFetcher(this));
    }

    @Override
    public void onFormatSdCardFail(Message msg) {
        fragment.dismissProgress(R.string.s_operation_fail);
    }

    @Override
    public void onFormatSdCardProcessing(Message msg) {
        // While formatting is still in progress, the dialog closes with no size refresh.
        fragment.dismissProgress(0);
        ToastUtil.showCentered(fragment.getActivity(), R.string.sd_card_format_processing);
    }

    @Override
    public void onGetDevState(Message msg) {
        final DevState devState = (DevState) msg.obj;
        // currentCameraInfo is checked because the reply can arrive after the camera was cleared.
        if (devState != null && AppState.currentCameraInfo != null) {
            AppState.currentCameraInfo.setDevState(devState);
            // refreshSdState runs before the texts are set, since they read the space values it
            // updates.
            CommonUtils.refreshSdState(AppState.currentCameraInfo);
            fragment.freeSpaceText.setText(fragment.formatSize(AppState.currentCameraInfo.getSdFreeSpace()));
            fragment.totalSpaceText.setText(fragment.formatSize(AppState.currentCameraInfo.getSdTotalSpace()));
        }
    }
}
