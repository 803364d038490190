/*
 * Searches the local network for cameras and lists them so one can be chosen for adding.
 * startSearch submits a DiscoveryTask2 to AppState.threadPool. Results and status come back
 * through the static postMessage, which sends to the static SearchWeakHandler wrapping this
 * activity's WlanSearchHandler callback, and showCameras then fills the list. Tapping a row
 * publishes that camera to AppState.currentCameraInfo and opens IPCCamera_Add_Control as a manual
 * add flagged as found by local search.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.extend.CameraSearchAdapter;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

/**
 * 返回的局域网内搜索结果，公用同一个静态对象。
 */
public class IPCamera_Wlan_Search extends BaseActivityAdd implements OnClickListener, OnItemClickListener {
	/**
	 * Static and reassigned in every onCreate, so postMessage targets the most recently created
	 * instance and must not be called before one exists.
	 */
	private static SearchWeakHandler handler;

	ArrayList cameraList;

	Camera[] cameraArray = null;
	private CameraSearchAdapter cameraAdapter = null;
	private ConnectStatusDialog loadingDialog = null;
	private ListView cameraListView = null;

	private Camera selectedCamera = null;
	private MessageCallback searchCallback = new WlanSearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_searchcameralist);
		// The handler is created before startSearch so the discovery task's messages have a
		// target.
		handler = new SearchWeakHandler(searchCallback, this);
		initViews();
		startSearch();
		AppState.addFlowActivities.add(IPCamera_Wlan_Search.this);
	}

	private void initViews() {
		TextView navigator_title = (TextView) findViewById(R.id.navigate_title);
		navigator_title.setText(R.string.add_search_camera_list);
		navigator_title.setSelected(true);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.ly_navigate_right_refresh_cloud).setVisibility(View.VISIBLE);
		// The refresh area replaces the hidden right button; each tap shows the loading dialog and
		// submits another search without cancelling any earlier one.
		findViewById(R.id.ly_navigate_right_refresh_cloud).setOnClickListener(this);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		cameraListView = (ListView) findViewById(R.id.lv_camerasearch);
		cameraListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.ly_navigate_right_refresh_cloud:
			showLoading(R.string.add_camera_searching);
			startSearch();
			break;
		default:
			break;
		}
	}

	private void startSearch() {
		DiscoveryTask2 task = new DiscoveryTask2(IPCamera_Wlan_Search.this);
		AppState.threadPool.submit(task);
	}

	/**
	 * 搜索设备列表的item点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// The row view's tag is expected to hold its Camera; a missing tag or one of another
			// type throws, and the catch below only logs it, leaving the user on the list.
			selectedCamera = (Camera) view.getTag();
			selectedCamera.getUniqueName();

			AppState.currentCameraInfo = selectedCamera;

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("add_type", ConnectionType.Manual.ordinal());
			// Uses the same add type as the manual screen; this extra boolean is what marks the
			// camera as found by local search.
			bundle.putBoolean(AppConstants.addDeviceByLocalSearchKey, true);
			intent.putExtras(bundle);
			intent.setClass(IPCamera_Wlan_Search.this, IPCCamera_Add_Control.class);

			startActivity(intent);

		} catch (Exception e) {
			LogUtil.error("IPCamera_Wlan_Search", "搜索设备列表的item点击错误：" + e.getMessage());
		}
	}

	public static void postMessage(int cmd, int status, Object entity) {
		// Message.obtain reuses a pooled message; what holds cmd, arg1 the status, and obj stays
		// null when no entity is given.
		Message msg = Message.obtain();
		msg.what = cmd;
		if (entity != null) {
			msg.obj = entity;
		}
		msg.arg1 = status;
		handler.sendMessage(msg);
	}

	void showCameras(Camera[] cameraArray) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.pw_searchcameralist, null, true);

		// The adapter is created for the first result set; later results swap the array into the
		// same adapter and refresh the list.
		if (cameraAdapter == null) {
			cameraAdapter = new CameraSearchAdapter(this, cameraArray);
			cameraListView.setAdapter(cameraAdapter);
		} else {
			cameraAdapter.setCameras(cameraArray);
			cameraAdapter.notifyDataSetChanged();
		}

		View ll = view.findViewById(R.id.ll_pw_searchcameralist);
		ll.setOnClickListener(this);
	}

	/**
	 * 显示菊花,并设置后退键无效.
	 * 
	 * @param strId
	 *            显示内容
	 */
	private void showLoading(int strId) {
		// The dialog is created once and reused; the back-key blocker is attached again on every
		// show because dismissLoading swaps the key listener.
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(this, false);
		}
		loadingDialog.setOnKeyListener(new BackKeyBlocker(this));
		loadingDialog.showLoading(strId);
		loadingDialog.show();
	}

	/**
	 * 关闭提示窗口.
	 * 
	 * @param strId
	 *            窗口内容资源文件ID 0:取消 其它:连接错误才显示
	 */
	final void dismissLoading(int strId) {
		if (loadingDialog != null) {
			loadingDialog.setOnKeyListener(null);
			// 设置按键事件，不允许返回
			loadingDialog.setOnKeyListener(new KeyIgnoreListener(this));

			// 0 just closes the dialog; any other string id keeps it open as a failed connection
			// result showing that message.
			if (strId != 0) {
				loadingDialog.showConnectResult(false, strId);
			} else {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		AppState.addFlowActivities.remove(IPCamera_Wlan_Search.this);
		super.onDestroy();
	}
}
