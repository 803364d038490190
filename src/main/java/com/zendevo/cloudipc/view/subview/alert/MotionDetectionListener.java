/*
 * Turns each result message for the motion detection page into state and UI changes. Login (10005)
 * and product-info (10127) successes continue with a load or save according to the page's
 * actionMode. Login failures log the camera out and leave a reason in the loading dialog. Config
 * reads (10085, 10235) and writes (10086, 10236) store the returned object in
 * AppState.deviceConfig before redrawing, and failed writes flip the toggle back.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Message;
import android.widget.TextView;

import com.daltavia.sdk.MotionDetectConfig;
import com.daltavia.sdk.MotionDetectConfig1;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

class MotionDetectionListener extends MessageCallback {

    final MotionDetectionFragment fragment;

    MotionDetectionListener(MotionDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMsg10005Succ(Message msg) {
        // Product info is needed to choose the chip-specific SDK call, so it is fetched first and
        // onMsg10127Succ continues from there.
        if (AppState.currentCameraInfo.getProductInfo() == null) {
            CommonUtils.submitCurrentProductInfoTask();
        } else if (fragment.actionMode == 0) {
            fragment.loadMotionConfig();
        } else {
            fragment.saveMotionConfig();
        }
    }

    /**
     * Every login failure handler logs the camera out before reporting, with one message per
     * failure code.
     */
    @Override
    public void onMsg10005Code2(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.hideLoading(R.string.s_err_userorpwd);
    }

    @Override
    public void onMsg10005Code3(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.hideLoading(R.string.s_exceed_max_user);
    }

    @Override
    public void onMsg10005Code4(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.hideLoading(R.string.bdc_no_permission);
    }

    @Override
    public void onMsg10005Code10(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.hideLoading(R.string.s_camera_outline);
    }

    @Override
    public void onMsg10005Code11(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.hideLoading(R.string.s_err_login_refused);
    }

    @Override
    public void onMsg10005Code267386880(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.hideLoading(R.string.s_login_timeout);
    }

    @Override
    public void onMsg10005Fail(Message msg) {
        AppState.currentCameraInfo.logout();
        fragment.hideLoading(R.string.s_login_fail);
    }

    @Override
    public void onMsg10127Succ(Message mainMsg) {
        // A null payload does nothing, leaving any loading dialog as it is.
        ProductAllInfo productInfo = (ProductAllInfo) mainMsg.obj;
        if (productInfo != null) {
            AppState.currentCameraInfo.setProductInfo(productInfo);
            if (fragment.actionMode == 0) {
                fragment.loadMotionConfig();
            } else {
                fragment.saveMotionConfig();
            }
            // Relabels the titles because initViews may have run before the product info existed.
            if(productInfo.isEnablePIRDetect==1){
                 ((TextView) fragment.getActivity().findViewById(R.id.navigate_title)).setText(R.string.activity_detection);
                 ((TextView)fragment.getActivity().findViewById(R.id.tv_detection)).setText(R.string.enable_activity_detection);
             }else{
                 ((TextView) fragment.getActivity().findViewById(R.id.navigate_title)).setText(R.string.motion_detection);
                 ((TextView)fragment.getActivity().findViewById(R.id.tv_detection)).setText(R.string.enable_motion_detection);
             }
        }
    }

    @Override
    public void onMsg10127Fail(Message msg) {
        if (fragment.actionMode == 0) {
            fragment.hideLoading(R.string.s_dev_info_mac_is_null);
        } else {
            // In save mode the user's tap already flipped the toggle, so it is flipped back to the
            // unsaved state.
            fragment.alertToggle.setChecked(!fragment.alertToggle.isChecked());
            fragment.hideLoading(R.string.s_set_all_read_fail);
        }
    }
    
    @Override
	public void onMsg10085Succ(Message mainMsg) {
		// Dismisses the dialog, then stores the config before redrawing, because
		// showSensitivityLevel reads AppState.deviceConfig rather than the argument.
		fragment.hideLoading(0);
		AppState.deviceConfig.motionDetectConfig = (MotionDetectConfig)mainMsg.obj;
		fragment.applyMotionConfig(AppState.deviceConfig.motionDetectConfig);
	}
	
	@Override
	public void onMsg10235Succ(Message mainMsg) {
		fragment.hideLoading(0);
		AppState.deviceConfig.motionDetectConfig1 = (MotionDetectConfig1)mainMsg.obj;
		fragment.applyMotionConfig1(AppState.deviceConfig.motionDetectConfig1);
	}
    
    /**
     * Both read failures show the same text.
     */
    @Override
    public void onMsg10085Fail(Message msg) {
        fragment.hideLoading(R.string.s_dev_info_mac_is_null);
    }
    
    @Override
    public void onMsg10235Fail(Message msg) {
        fragment.hideLoading(R.string.s_dev_info_mac_is_null);
    }

	@Override
	public void onMsg10086Succ(Message mainMsg) {
		// Reached by both the user's save and EnableAllAlarmsTask, which share tag 10086; the
		// redraw uses the config as it was written.
		fragment.hideLoading(0);
		AppState.deviceConfig.motionDetectConfig = (MotionDetectConfig)mainMsg.obj;
		fragment.applyMotionConfig(AppState.deviceConfig.motionDetectConfig);
	}
	
	@Override
	public void onMsg10236Succ(Message mainMsg) {
		fragment.hideLoading(0);
		AppState.deviceConfig.motionDetectConfig1 = (MotionDetectConfig1)mainMsg.obj;
		fragment.applyMotionConfig1(AppState.deviceConfig.motionDetectConfig1);
	}
    
    /**
     * Covers failures of SetMotionConfigTask and EnableAllAlarmsTask alike, since both use tag
     * 10086.
     */
    @Override
	public void onMsg10086Fail(Message mainMsg) {
		//设置失败时，状态取反。
		fragment.alertToggle.setChecked(!fragment.alertToggle.isChecked());
		fragment.hideLoading(R.string.s_set_all_read_fail);
	 }
    
    /**
     * Amba counterpart of the 10086 failure handler.
     */
    @Override
   	public void onMsg10236Fail(Message mainMsg) {
   		//设置失败时，状态取反。
   		fragment.alertToggle.setChecked(!fragment.alertToggle.isChecked());
   		fragment.hideLoading(R.string.s_set_all_read_fail);
   	}

}
