/*
 * Shows the current camera's product model and MAC address from AppState.currentCameraInfo. The
 * title-bar back button and the back key both return to CameraSettingFragment. The title, device
 * info and key listener are all set in onResume, so the screen is refreshed each time it becomes
 * visible.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.ipc.ipcamera.thom.R;

/**
 * @description 摄像机设备信息
 */
public class CameraInfoFragment extends BaseFragment implements
        OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camerainfo, container, false);
        return view;
    }

    /**
     * Runs the setup on every resume, so the screen reflects whatever AppState.currentCameraInfo
     * holds at that time.
     */
    @Override
    public void onResume() {
        super.onResume();
        initTitleBar();
        updateDeviceInfo();

        // The root view takes focus so that CameraInfoBackKeyListener receives the key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new CameraInfoBackKeyListener(this));
    }

    /**
     * The title bar belongs to the activity, so its back button is bound to this fragment again
     * each time the screen is shown.
     */
    private void initTitleBar() {
        ((TextView) getActivity().findViewById(R.id.navigate_title))
                .setText(R.string.device_info);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(
                this);
    }

    /**
     * The model row and its divider show only when getDevInfo() is non-null. The MAC address field
     * shows getMac(). With no current camera, the layout defaults stay.
     */
    private void updateDeviceInfo() {

        if (AppState.currentCameraInfo != null) {
            if (AppState.currentCameraInfo.getDevInfo() != null) {
                getActivity().findViewById(R.id.rl_product_model).setVisibility(
                        View.VISIBLE);
                getActivity().findViewById(R.id.divider_line).setVisibility(
                        View.VISIBLE);
                ((TextView) getActivity().findViewById(R.id.tv_device_model))
                        .setText(AppState.currentCameraInfo.getDevInfo().productName);
            } else {
                getActivity().findViewById(R.id.rl_product_model).setVisibility(
                        View.GONE);
                getActivity().findViewById(R.id.divider_line).setVisibility(
                        View.GONE);
            }
            ((TextView) getActivity().findViewById(R.id.tv_mac_address))
                    .setText(AppState.currentCameraInfo.getMac());
        }
    }

    /**
     * Only the back button is handled; it replaces the detail container with CameraSettingFragment
     * from the left.
     */
    @SuppressLint("CommitTransaction")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_navigate_left:
            replaceFromLeft(getActivity().getSupportFragmentManager()
                    .beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
                    new CameraSettingFragment());
            break;
        default:
            break;
        }
    }

}
