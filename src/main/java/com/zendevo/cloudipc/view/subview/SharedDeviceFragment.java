/*
 * Shows a pull-to-refresh list of shared camera devices fetched through a cloud call. A background
 * thread, started on activity creation, by the reload layout or by a pull, runs loadData. loadData
 * parses the JSON response into the devices array and posts a result code to LoadHandler. On its
 * own thread, the handler fills the list, closes the loading dialog and calls
 * updateViewVisibility. devices and dataLoaded are shared between the worker and the handler side,
 * and loadThread being null is the condition for starting a load from onActivityCreated or the
 * reload layout.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.CameraDemoItem;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.TextUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;

import lib.json.CgiResult;
import lib.json.JsonException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 共享设备片段
 */
public class SharedDeviceFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static, so LoadHandler reaches it through the class, and every instance works on the list
	 * from the most recent initViews call.
	 */
	static PullToRefreshListView listView = null;
	/**
	 * Written by loadData on the worker thread and read by LoadHandler after message 1600; sized
	 * from the response's count, so slots beyond the parsed items stay null.
	 */
	CameraDemoItem[] devices = null;
	private RelativeLayout reloadLayout = null;
	private ConnectStatusDialog loadingDialog = null;

	/**
	 * Set true only by a 1600 message and never cleared, so once a load succeeds, later failures
	 * keep the list visible.
	 */
	boolean dataLoaded = false;

	private Thread loadThread = null;

	/**
	 * One instance serves both the first load and reload clicks, since it holds no per-run state.
	 */
	private Runnable loadRunnable = new LoadRunnable(this);
	LoadHandler handler = new LoadHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.livedemo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();

		// A non-null loadThread means a load is in progress; dismissLoading resets it when a
		// result arrives.
		if (loadThread == null) {
			showLoading(getString(R.string.s_loadding));
			loadThread = new Thread(loadRunnable);
			loadThread.start();
		}
	}

	private void initViews() {
		// Views are looked up in the activity's hierarchy, which needs the fragment's layout
		// already attached, as it is by onActivityCreated.
		listView = (PullToRefreshListView) getActivity().findViewById(R.id.lv_livedemos);
		listView.setOnRefreshListener(new RefreshListener(this));
		reloadLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_reload_data);
		reloadLayout.setOnClickListener(this);
	}

	/**
	 * Blocks on the network call, so it must run off the UI thread. While handler is set, each run
	 * posts at least one code: an empty response posts 99999 and then 1601; count and device_list
	 * both present post 1600; a missing count posts the mapped error_code, or 1601 if there is
	 * none; a missing device_list, a parse error or any other exception posts 1601.
	 */
	final void loadData() {
		boolean isSuccess = true;
		String result = CloudApi.getDemoDev();

		try {
			if (handler != null) {
				if (result == null || "".equals(result)) {
					handler.sendEmptyMessage(99999);
					isSuccess = false;
				}
				else {
					// 没有 count 字段时读取错误码
					boolean checkErrorCode = false;
					try {
						CgiResult cgiresult = new CgiResult(result);
						if (!cgiresult.isNull("count")) {
							// count only sizes the array; for example, count 3 with two matches
							// leaves devices[2] null, and four matches overflow it into the outer
							// catch, which posts 1601.
							int count = cgiresult.getInt("count");
							// 设备列表
							devices = new CameraDemoItem[count];
							if (!cgiresult.isNull("device_list")) {
								String deviceList = cgiresult.getString("device_list");
								// Each shortest {...} span is parsed as one device, so an item
								// containing a nested object would be cut at its first closing
								// brace.
								Pattern p_ret = Pattern.compile("\\{.*?\\}");
								Matcher m_ret = p_ret.matcher(deviceList);
								int index = 0;
								while (m_ret.find()) {
									String item = m_ret.group();
									cgiresult = new CgiResult(item);
									devices[index] = new CameraDemoItem();
									// Fields absent from an item are simply left unset on it.
									if (!cgiresult.isNull("shareid"))
										devices[index].setShareId(cgiresult.getString("shareid"));
									if (!cgiresult.isNull("description"))
										devices[index].setDescription(TextUtils2.decodeString(cgiresult.getString("description")));
									if (!cgiresult.isNull("uk"))
										devices[index].setUk(cgiresult.getString("uk"));
									if (!cgiresult.isNull("deviceid"))
										devices[index].setDeviceId(cgiresult.getString("deviceid"));
									if (!cgiresult.isNull("status"))
										devices[index].setStatus(cgiresult.getString("status"));
									if (!cgiresult.isNull("thumbnail"))
										devices[index].setThumbnail(cgiresult.getString("thumbnail"));
									if (!cgiresult.isNull("request_id"))
										devices[index].setRequestId(cgiresult.getString("request_id"));
									index++;
								}
								if (handler != null) {
									handler.sendEmptyMessage(1600);
								}
							}
							else {
								isSuccess = false;
							}
						}
						else {
							checkErrorCode = true;
						}
					} catch (JsonException e) {
						isSuccess = false;
						e.printStackTrace();
					}

					if (checkErrorCode) {
						try {
							final CgiResult cgiSult = new CgiResult(result);
							if (!cgiSult.isNull("error_code")) {
								final int errorCode = cgiSult.getInt("error_code");
								// Error codes not in the switch fall back to 99999; for example,
								// error_code 31021 posts 1603, which shows the network-error
								// toast.
								int msgWhat = 99999;
								switch (errorCode) {
								case 31354:
									msgWhat = 1605;
									break;
								case 31021:
									msgWhat = 1603;
									break;
								case 31023:
									msgWhat = 1602;
									break;
								case 31361:
									msgWhat = 1606;
									break;
								default:
									break;
								}
								if (handler != null) {
									handler.sendEmptyMessage(msgWhat);
								}

							}
							else {
								isSuccess = false;
							}
						} catch (JsonException e) {
							isSuccess = false;
							e.printStackTrace();
						}
					}
				}
			}
			else {
				isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		// Failure paths post 1601 even when a code was already sent, so after 99999 the handler
		// runs its ending steps twice.
		if (handler != null && !isSuccess) {
			handler.sendEmptyMessage(1601);
		}

	}

	@Override
	public void onStop() {
		// Only the dialog is hidden; loadThread is kept, so returning to the fragment does not
		// start a new load while an old one still runs.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		super.onStop();
	}

	/**
	 * Called from LoadHandler after each result; shows the reload layout until a load has
	 * succeeded.
	 */
	final void updateViewVisibility() {
		if (!dataLoaded) {
			reloadLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else {
			reloadLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

		}
	}

	private void showLoading(String loadingMsg) {
		// Created once and reused for every later load.
		if (loadingDialog == null)
			loadingDialog = new ConnectStatusDialog(getActivity(), false);
		loadingDialog.setStatusText(loadingMsg);
		loadingDialog.show();
	}

	final void dismissLoading() {
		loadThread = null;
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		// Cancels any showing toast first, so a reload click clears the previous error message.
		ToastUtil.cancel();
		switch (view.getId()) {
		case R.id.rl_reload_data:
			// Clicks are ignored while a load is pending; pull-to-refresh starts its thread
			// without this check.
			if (loadThread == null) {
				showLoading(getString(R.string.s_loadding));
				loadThread = new Thread(loadRunnable);
				loadThread.start();
			}
			break;
		default:
			break;
		}
	}



}
