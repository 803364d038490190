/*
 * Drives the app settings screen: two toggles saved to the "cloudipc" shared preferences and
 * mirrored into AppState, plus a list of cameras whose push subscription can be switched. On each
 * resume with no pending load, it shows a loading dialog and starts GetPushSubscribeStatusRunnable
 * on a new thread, handing it an AppSettingHandler. That handler calls back into hideLoading,
 * refreshList and showLoading as results arrive. The list view, its adapter and the handler all
 * share the items list, which refreshList rebuilds in place. The static isIdle flag is cleared by
 * showLoading and set back to true by the handler after push results and failures.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.extend.CameraPushAdapter;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.task.GetPushSubscribeStatusRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.view.subview.AboutDetailFragmentActivity;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

public class AppSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * False while a push operation is in progress.
     */
    public static boolean isIdle = true;
    private ToggleButton wifiToggle;
    private ToggleButton helpToggle;
    private ListView listView;
    private LinearLayout emptyView;
    /**
     * Package-private so AppSettingHandler can notify it; it is created once and kept when the
     * view is re-created.
     */
    CameraPushAdapter adapter;
    private ConnectStatusDialog loadingDialog;
    /**
     * Rows backing the adapter; refreshList clears and refills this same instance, so the adapter
     * never has to be replaced.
     */
    ArrayList items = new ArrayList<Camera>();
    private AppSettingHandler handler = null;
    /**
     * Non-null while a status fetch is pending; onResume starts a new fetch only when it is null,
     * and hideLoading clears it.
     */
    private Thread loadThread = null;

    /**
     * The dialog is created lazily and reused; its text is updated before every show.
     */
    final void showLoading(String showStr) {
        // Cleared for both the initial status fetch and push operations; within these files only
        // AppSettingHandler sets it back to true.
        isIdle = false;
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        loadingDialog.setStatusText(showStr);
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Clearing the thread here means every handler result that hides the dialog, and onStop,
        // lets the next onResume start a fresh status fetch.
        loadThread = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appsetting, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before initViews, because the adapter is constructed with it.
        handler = new AppSettingHandler(this);
        initViews();
    }

    private void initViews() {
        // Views are looked up through the activity rather than the fragment's own view, so these
        // ids must be present in the host activity's hierarchy.
        TextView titleView = (TextView) getActivity().findViewById(R.id.navigate_title);
        titleView.setText(R.string.app_setting);
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_share_manager).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_flow_statistics).setOnClickListener(this);

        listView = (ListView) getActivity().findViewById(R.id.lv_msg_camera);
        emptyView = (LinearLayout) getActivity().findViewById(R.id.ll_msg_camera_text_item);
        if (adapter == null) {

            adapter = new CameraPushAdapter(getActivity(), items, handler);
        }
        listView.setAdapter(adapter);

        wifiToggle = (ToggleButton) getActivity().findViewById(R.id.tb_wifi_connect);
        wifiToggle.setChecked(AppState.wifiOnly);
        wifiToggle.setOnClickListener(this);
        helpToggle = (ToggleButton) getActivity().findViewById(R.id.tb_open_help_ui);
        helpToggle.setChecked(AppState.helpUiOpen);
        helpToggle.setOnClickListener(this);

    }


    final void refreshList() {
        // Works on a shallow copy of the shared camera list, taken once at the start.
        ArrayList<Camera> tmp = (ArrayList<Camera>) AppState.cameraList.clone();
        if (tmp.size() > 0) {
            items.clear();
            for (int i = 0; i < tmp.size(); i++) {
                Camera camera = tmp.get(i);
                // Only non-null cameras with a non-empty mac and a channel count of 2 are
                // listed. For example, with 3 cameras where one reports 1 channel, 2 rows are
                // shown.
                if (!(camera == null || "".equals(camera.getMac())) && camera.getChannelCount() == 2)
                    items.add(camera);
            }
            if (items.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty camera list shows the empty view instead of the list.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch still pending from an earlier resume is not started a second time.
        if (loadThread == null) {
            showLoading(getResources().getString(R.string.s_getusertag_status));
            // The runnable receives the handler, so its results are processed on the thread that
            // created the handler rather than on the worker thread.
            loadThread = new Thread(new GetPushSubscribeStatusRunnable(getActivity(), handler));
            loadThread.start();
        }

    }

    @Override
    public void onStop() {
        // Dismisses the dialog and forgets the thread, so the fetch starts again on the next
        // resume.
        hideLoading();
        super.onStop();
    }

    public void onClick(View view) {
        ToastUtil.cancel();
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                ((AboutDetailFragmentActivity) getActivity()).onClick(view);
                break;
            case R.id.tb_wifi_connect:
                // The preference is written first and AppState updated after, so both end up
                // holding the toggle's new checked state.
                saveToggle(wifiToggle.isChecked(), "wifi_only");
                AppState.wifiOnly = wifiToggle.isChecked();
                break;
            case R.id.tb_open_help_ui:
                saveToggle(helpToggle.isChecked(), "open_help_ui");
                AppState.helpUiOpen = helpToggle.isChecked();
                break;
            case R.id.rl_flow_statistics:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Replaces this screen with a new FlowStatisticsFragment in the activity's
                // ll_aboutdetailfragmentactivity container.
                replaceFromRight(ft, R.id.ll_aboutdetailfragmentactivity, new FlowStatisticsFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Stores exactly isChecked under key in the private "cloudipc" preferences; commit writes
     * synchronously on the calling thread.
     */
    private void saveToggle(boolean isChecked, String key) {
        SharedPreferences preferences = getActivity().getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (isChecked) {
            editor.putBoolean(key, true);
        } else {
            editor.putBoolean(key, false);
        }
        editor.commit();
    }

}
