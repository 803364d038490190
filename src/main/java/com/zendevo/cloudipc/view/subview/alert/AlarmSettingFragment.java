/*
 * Builds the alarm settings menu for the current camera. onCreateView inflates the layout, and
 * onActivityCreated calls bindViews, which reads AppState.currentCameraInfo's ProductAllInfo to
 * show or hide each detection entry. onResume installs AlarmSettingKeyListener so the hardware
 * back key behaves like the title-bar back button. setDetectionVisible and hideDetectionLine share
 * detectionIndex: each visible optional entry overwrites it, and the splitter under the last one
 * is then hidden. onClick replaces the container ll_mycameradetailfragmentactivity with the chosen
 * detail fragment, sliding from the right, or with CameraSettingFragment, sliding from the left.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.view.subview.camerasetting.CameraSettingFragment;
import com.ipc.ipcamera.thom.R;

public class AlarmSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the line index (1 to 4) of the last optional entry that setDetectionVisible showed. It
     * stays 1 when none is shown, so the noise splitter is the one hidden then. Example: noise and
     * temperature enabled, humidity and io off, leaves 2.
     */
    private int detectionIndex = 1; // the index of splitter after detection item

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alarmsetting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so the back-key
        // listener set next can fire; focus is requested again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new AlarmSettingKeyListener(this));
    }

    private void bindViews() {
        // Every view here is looked up through the activity rather than getView(), so this relies
        // on both the fragment's layout and the navigation bar being in the activity's view
        // hierarchy when it runs.
        ProductAllInfo allInfo = AppState.currentCameraInfo.getProductInfo();

        TextView titleView = (TextView) getActivity().findViewById(R.id.navigate_title);
        titleView.setText(R.string.alarm_setting);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        TextView itemView = (TextView) getActivity().findViewById(R.id.item_motion_detection);
        // When allInfo is null no entry's visibility is changed, so the layout's defaults stand
        // and only the noise splitter (detectionIndex 1) is hidden.
        if (allInfo != null) {
            // With product info present the motion entry is always shown; only its label changes,
            // to activity detection when isEnablePIRDetect is 1 and to motion detection for any
            // other value.
            if (allInfo.isEnablePIRDetect == 1) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setText(R.string.activity_detection);
            } else {
                itemView.setVisibility(View.VISIBLE);
                itemView.setText(R.string.motion_detection);
            }
            // These calls must stay in ascending lineIndex order so detectionIndex ends on the
            // highest-numbered visible entry. Each flag is compared with 1, so any other value
            // hides that entry.
            setDetectionVisible(allInfo.isEnableAudioDetect == 1, R.id.item_noise_detection, 1);
            setDetectionVisible(allInfo.isEnableTemperatureDetect == 1, R.id.item_temperature_detection, 2);
            setDetectionVisible(allInfo.isEnableHumidityDetect == 1, R.id.item_humidity_detection, 3);
            setDetectionVisible(allInfo.ioAlarmFlag == 1, R.id.item_io_detection, 4);
        }
        // Hides the splitter of the last visible optional entry, so that entry has no divider
        // under it.
        hideDetectionLine(detectionIndex);
        // Listeners are attached to all five entries even when hidden; a view set GONE receives no
        // clicks.
        itemView.setOnClickListener(this);
        getActivity().findViewById(R.id.item_noise_detection).setOnClickListener(this);
        getActivity().findViewById(R.id.item_temperature_detection).setOnClickListener(this);
        getActivity().findViewById(R.id.item_humidity_detection).setOnClickListener(this);
        getActivity().findViewById(R.id.item_io_detection).setOnClickListener(this);
    }

    /**
     * When isShow is true, records lineIndex in detectionIndex and shows both the entry and its
     * splitter, chosen by the switch on itemId. Otherwise only the entry is set GONE, and its line
     * keeps whatever visibility the layout gave it.
     */
    private void setDetectionVisible(boolean isShow, int itemId, int lineIndex) {
        if (isShow) {
            detectionIndex = lineIndex;
            getActivity().findViewById(itemId).setVisibility(View.VISIBLE);
            switch (itemId) {
                case R.id.item_noise_detection:
                    getActivity().findViewById(R.id.item_noise_line).setVisibility(View.VISIBLE);
                    break;
                case R.id.item_temperature_detection:
                    getActivity().findViewById(R.id.item_temperature_line).setVisibility(View.VISIBLE);
                    break;
                case R.id.item_humidity_detection:
                    getActivity().findViewById(R.id.item_humidity_line).setVisibility(View.VISIBLE);
                    break;
                case R.id.item_io_detection:
                    getActivity().findViewById(R.id.item_io_line).setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            getActivity().findViewById(itemId).setVisibility(View.GONE);
        }
    }

    /**
     * Index 1 to 4 selects the noise, temperature, humidity or io splitter; any other index hides
     * nothing.
     */
    private void hideDetectionLine(int index) {
        switch (index) {
            case 1:
                getActivity().findViewById(R.id.item_noise_line).setVisibility(View.GONE);
                break;
            case 2:
                getActivity().findViewById(R.id.item_temperature_line).setVisibility(View.GONE);
                break;
            case 3:
                getActivity().findViewById(R.id.item_humidity_line).setVisibility(View.GONE);
                break;
            case 4:
                getActivity().findViewById(R.id.item_io_line).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every destination replaces the same container through BaseFragment's replaceFromLeft or
        // replaceFromRight, each with a fresh transaction; any other view id does nothing.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
                break;
            case R.id.item_motion_detection:
                replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new MotionDetectionFragment());
                break;
            case R.id.item_noise_detection:
                replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new SoundDetectionFragment());
                break;
            case R.id.item_temperature_detection:
                replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new TemperatureDetectionFragment());
                break;
            case R.id.item_humidity_detection:
                replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new HumidityDetectFragment());
                break;
            case R.id.item_io_detection:
                replaceFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new IoDetectionFragment());
                break;
        }
    }
}
