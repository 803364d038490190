package com.zendevo.cloudipc.view.subview;

import android.content.DialogInterface;

import com.zendevo.cloudipc.AppState;

/**
 * On any button of its dialog, submits a DeletePresetTask to the shared thread pool instead of
 * calling the camera on the dialog's callback.
 */
class DeletePresetClickListener implements DialogInterface.OnClickListener {
	final MyCameraDetailActivity activity;

	DeletePresetClickListener(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppState.threadPool.submit(new DeletePresetTask(this));
	}
}
