/*
 * Shows the description and version name from AppState.latestAppVersion, and sends the user to the
 * app market when the update row is tapped. Views are bound through the activity in
 * onActivityCreated, then filled once by fillData.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.model.AppVersionInfo;
import com.zendevo.cloudipc.util.AppInfoUtils;
import com.zendevo.cloudipc.util.Md5Utils;
import com.ipc.ipcamera.thom.R;

public class AppUpdateFragment extends BaseFragment implements View.OnClickListener {

	private TextView contentView;
	private TextView versionView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.app_update, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews() {
		TextView titleView = (TextView) getActivity().findViewById(R.id.navigate_title);
		titleView.setText(R.string.app_update_title);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setSelected(true);
		contentView = (TextView) getActivity().findViewById(R.id.tv_update_content);
		versionView = (TextView) getActivity().findViewById(R.id.tv_cloud_version);
		// Taps on this row reach onClick below.
		getActivity().findViewById(R.id.rl_app_update).setOnClickListener(this);
		fillData();
	}

	private void fillData() {

		// AppState.latestAppVersion must be set before this screen opens; a null here throws.
		AppVersionInfo versionModel = AppState.latestAppVersion;
		String des = versionModel.getDescription();
		contentView.setTextColor(getActivity().getResources().getColor(R.color.a_update_third_textcolor));
		// Lets a long description scroll inside the TextView itself.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentView.setText(des);

		// Builds the label from the app_version resource, using the version name and an empty
		// second argument.
		String version = Md5Utils.formatResourceString(getActivity(), R.string.app_version, versionModel.getVersionName(), "");
		versionView.setText(version);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_app_update:

			// Opens the market through AppInfoUtils; this screen itself downloads nothing.
			AppInfoUtils.gotoAppMarket(getActivity());
			break;
		default:
			break;
		}
	}
}
