package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ResetPointList;
import com.zendevo.cloudipc.helper.LogUtil;

import java.net.URLEncoder;

/**
 * Deletes the preset selected in the detail screen's spinner on the camera, then forwards the SDK
 * result code and the filled ResetPointList to the UI as message 10118.
 */
class DeletePresetTask implements Runnable {
	final DeletePresetClickListener clickListener;

	DeletePresetTask(DeletePresetClickListener deletePresetClickListener) {
		clickListener = deletePresetClickListener;
	}

	public void run() {
		ResetPointList prl = new ResetPointList();
		// The spinner position indexes presetNames directly, so both must stay in the same order.
		String name = clickListener.activity.presetNames[clickListener.activity.presetSpinner
				.getSelectedItemPosition()];
		try {
			LogUtil.info("MyCameraDetailActivity", "del :" + name);
			// The name is URL-encoded in GB2312; an encoding failure is only logged, and no UI
			// message is sent then.
			String presetName = URLEncoder.encode(name, "GB2312");

			LogUtil.info("MyCameraDetailActivity", "del :" + presetName);
			FosSdkJNI.PTZDelPresetPoint(clickListener.activity.camera.getLoginHandle(), presetName,
					1500, prl);

			clickListener.activity.sendUiMessage(prl.result, 10118,
					prl);

		} catch (Exception e) {
			LogUtil.error("MyCameraDetailActivity", e.getMessage());
		}

	}
}
