/*
 * Edits the current camera's name, login username and password, and displays how the camera is
 * reached. After onActivityCreated builds the handler and fills the fields, any edit sets modified
 * through the shared text watcher. Save validates the fields and, if nothing changed, goes back to
 * CameraSettingFragment. Otherwise it copies AppState.currentCameraInfo, applies the edits to the
 * copy and runs ModifyDeviceInfoRunnable on the thread pool, and BaseInfoHandler acts on the
 * reply. isLoading is set by showLoading and cleared by dismissLoading or a cancelled dialog, and
 * it blocks a second save while one is pending.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.task.ModifyDeviceInfoRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

public class BaseInfoFragment extends BaseFragment implements OnClickListener {
    /**
     * Package-visible because BaseInfoHandler reads their text when the modification succeeds.
     */
    EditText cameraNameEdit, usernameEdit, passwordEdit;
    private EditText connInfoEdit;

    /**
     * Set by BaseInfoTextWatcher; Save sends a modification only while this is true.
     */
    boolean modified = false;

    private BaseInfoHandler handler;

    /**
     * The edited copy most recently handed to ModifyDeviceInfoRunnable.
     */
    private Camera device = null;

    /**
     * True from showLoading until dismissLoading or a dialog cancel; BaseInfoHandler applies a
     * success only while it is true.
     */
    boolean isLoading = false;

    private ConnectStatusDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baseinfo, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Created before initViews, so the handler exists before any save can be clicked.
        handler = new BaseInfoHandler(this);
        initViews();
    }

    @Override
    public void onResume() {
        // onStop hides this button, so it is shown again on each resume; the root view then takes
        // focus so BaseInfoBackKeyListener receives the back key.
        super.onResume();
        getActivity().findViewById(R.id.btn_navigate_rightok).setVisibility(
                View.VISIBLE);

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BaseInfoBackKeyListener(this));
    }

    /**
     * Fills the fields before the watcher is attached, so the initial values do not count as
     * edits. With no current camera, the fields keep their layout defaults.
     */
    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.navigate_title))
                .setText(R.string.basic_info);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_rightok).setVisibility(
                View.VISIBLE);
        getActivity().findViewById(R.id.btn_navigate_rightok)
                .setOnClickListener(this);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(
                this);
        cameraNameEdit = ((EditText) getActivity().findViewById(
                R.id.et_camera_name));

        connInfoEdit = (EditText) getActivity().findViewById(
                R.id.et_conn_info);

        usernameEdit = ((EditText) getActivity().findViewById(
                R.id.et_ipc_username));
        passwordEdit = ((EditText) getActivity().findViewById(
                R.id.et_ipc_password));
        if (AppState.currentCameraInfo != null) {
            cameraNameEdit.setText(AppState.currentCameraInfo.getCameraName());
            usernameEdit.setText(AppState.currentCameraInfo.getUsername());
            passwordEdit.setText(AppState.currentCameraInfo.getPassword());
        }
        cameraNameEdit.addTextChangedListener(textWatcher);
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        if (AppState.currentCameraInfo != null) {
            fillConnInfo();
        }

        modified = false;
    }

    /**
     * 填充连接信息
     */
    private void fillConnInfo() {

        // Preference order: the unique name alone; else the DDNS host and getDdnsPort() joined by
        // ":"; else the server host and HTTP port joined by ":".
        if (!TextUtils.isEmpty(AppState.currentCameraInfo.getUniqueName())) {
            connInfoEdit.setText(AppState.currentCameraInfo.getUniqueName());
        } else if (!TextUtils.isEmpty(AppState.currentCameraInfo.getDdnsHost())) {
            connInfoEdit.setText(AppState.currentCameraInfo.getDdnsHost() + ":"
                    + AppState.currentCameraInfo.getDdnsPort());
        } else {
            connInfoEdit.setText(AppState.currentCameraInfo.getServerHost() + ":"
                    + AppState.currentCameraInfo.getHttpPort());
        }

    }

    @Override
    public void onClick(View v) {
        // Cancels any visible toast first, so a new validation message replaces it rather than
        // queueing behind it.
        ToastUtil.cancel();
        switch (v.getId()) {
        case R.id.btn_navigate_left:
            CommonUtils.hideSoftKeyboard(getActivity());
            replaceFromLeft(getActivity().getSupportFragmentManager()
                    .beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
                    new CameraSettingFragment());
            break;
        case R.id.btn_navigate_rightok:
            CommonUtils.hideSoftKeyboard(getActivity());
            if (validateInput()) {
                if (modified) {
                    // While a save is loading, a further confirm click does nothing.
                    if (!isLoading) {
                        String cameraName = cameraNameEdit.getText().toString()
                                .trim();
                        String userName = usernameEdit.getText().toString()
                                .trim();
                        String password = passwordEdit.getText().toString()
                                .trim();
                        // AppState.currentCameraInfo is updated from the edit fields in
                        // BaseInfoHandler only after success.
                        device = AppState.currentCameraInfo.copy();
                        device.setUsername(userName);
                        device.setPassword(password);
                        device.setCameraName(cameraName);
                        showLoading(getString(R.string.s_modified_device));
                        AppState.threadPool
                                .execute(new ModifyDeviceInfoRunnable(
                                        getActivity(), device, handler));
                    }
                } else {
                    replaceFromLeft(getActivity().getSupportFragmentManager()
                            .beginTransaction(),
                            R.id.ll_mycameradetailfragmentactivity,
                            new CameraSettingFragment());
                }
            }
            break;
        }
    }

    /**
     * Checks the fields in order and toasts only the first failure: the trimmed name must be
     * non-empty, the trimmed username must be non-empty, and the username must be 1 to 20 letters,
     * digits or _ - @ $ *. Example: "admin.1" fails on the dot, and a 21-character username fails
     * on length. The password is not checked.
     */
    private boolean validateInput() {
        boolean inputValid = false;
        if ("".equals(cameraNameEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(),
                    getResources().getString(R.string.s_input_device_name));
        } else {
            String username = usernameEdit.getText().toString().trim();
            if ("".equals(username)) {
                ToastUtil.show(getActivity(),
                        getResources().getString(R.string.s_blank_username));
            } else {
                if (!username.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
                    ToastUtil.show(getActivity(),
                            getResources().getString(R.string.account_name)
                                    + getResources().getString(
                                            R.string.s_user_name_err));
                } else {
                    inputValid = true;
                }
            }
        }
        return inputValid;
    }

    /**
     * One watcher instance is shared by all three edit fields.
     */
    TextWatcher textWatcher = new BaseInfoTextWatcher(this);

    /**
     * The dialog and its cancel listener are created once and then reused.
     */
    private void showLoading(String message) {
        isLoading = true;
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
            loadingDialog.setCancelListener(new BaseInfoDismissListener(this));
        }
        loadingDialog.setStatusText(message);
        loadingDialog.show();
    }

    /**
     * Dismissing here also clears isLoading, so BaseInfoHandler ignores a success message that
     * arrives after the screen has stopped.
     */
    @Override
    public void onStop() {
        getActivity().findViewById(R.id.btn_navigate_rightok).setVisibility(
                View.GONE);
        dismissLoading();
        super.onStop();
    }

    final void dismissLoading() {
        isLoading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
