/*
 * Flips the fragment's delete-history-file checkbox on click and stores the new value in two
 * places: the private "cloudipc" preferences under "del_his_file", and AppState.deleteHistoryFile.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zendevo.cloudipc.AppState;

class DelHisFileClickListener implements View.OnClickListener {

	final CameraSettingFragment fragment;
	
	DelHisFileClickListener(CameraSettingFragment fragmentRef) {
		this.fragment = fragmentRef;
	}
	
	@Override
	public void onClick(View v) {
		fragment.deleteFileCheckBox.setChecked(!fragment.deleteFileCheckBox.isChecked());
		SharedPreferences sp = fragment.getActivity().getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
		SharedPreferences.Editor el = sp.edit();
		el.putBoolean("del_his_file", fragment.deleteFileCheckBox.isChecked());
		// commit() writes synchronously, so the preference is saved before the in-memory flag
		// changes.
		el.commit();
		AppState.deleteHistoryFile = fragment.deleteFileCheckBox.isChecked();
	}
}
