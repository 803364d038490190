/*
 * Turns the result codes posted by the shared-device loader into screen updates on the handler's
 * thread. Every handled code closes the loading dialog, ends the pull-to-refresh and lets the
 * fragment switch between the list and the reload layout. Code 1600 also builds the list adapter
 * from the fragment's parsed devices, and some error codes show a centered toast first. The
 * fragment is held weakly, so a queued message does not keep it alive, and messages that arrive
 * after it is gone are dropped.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.extend.CameraDemoAdapter;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.CameraDemoItem;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class LoadHandler extends Handler {

	private WeakReference fragmentRef;

	LoadHandler(SharedDeviceFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		SharedDeviceFragment fragment = (SharedDeviceFragment) fragmentRef.get();
		if (null == fragment) {
			return;
		}

		switch (msg.what) {

		case 1600:
			// Set before updateViewVisibility runs below, so a successful load shows the list
			// rather than the reload layout.
			fragment.dataLoaded = true;
			fragment.dismissLoading();
			try {
				ArrayList visibleItems = new ArrayList();
				for (int i = 0; i < fragment.devices.length; i++) {
					// Devices whose status is "0" are left out; for example, statuses 1, 0, 1 give
					// a two-item adapter.
					if (fragment.devices[i].getStatus().equals("0"))
						continue;
					visibleItems.add(fragment.devices[i]);
				}
				CameraDemoItem[] items = new CameraDemoItem[visibleItems.size()];
				visibleItems.toArray(items);
				CameraDemoAdapter adapter = new CameraDemoAdapter(fragment.getActivity(), items, SharedDeviceFragment.listView);
				SharedDeviceFragment.listView.setAdapter(adapter);
			} catch (Exception ex) {
			}
			SharedDeviceFragment.listView.onRefreshComplete();
			fragment.updateViewVisibility();
			break;
		// 1601 is the loader's generic failure, and 99999 is its empty-response or unmapped error
		// code; both only end loading, with no toast.
		case 1601:
		case 99999:
			fragment.dismissLoading();
			SharedDeviceFragment.listView.onRefreshComplete();
			fragment.updateViewVisibility();
			break;
		case 1602:
			ToastUtil.showCentered(fragment.getActivity(), R.string.bdc_param_err);
			fragment.dismissLoading();
			SharedDeviceFragment.listView.onRefreshComplete();
			fragment.updateViewVisibility();
			break;
		case 1603:
			fragment.dismissLoading();
			ToastUtil.showCentered(fragment.getActivity(), R.string.bdc_network_err);
			SharedDeviceFragment.listView.onRefreshComplete();
			fragment.updateViewVisibility();
			break;
		case 1605:
			fragment.dismissLoading();
			ToastUtil.showCentered(fragment.getActivity(), R.string.bdc_no_permission);
			SharedDeviceFragment.listView.onRefreshComplete();
			fragment.updateViewVisibility();
			break;
		case 1606:
			fragment.dismissLoading();
			ToastUtil.showCentered(fragment.getActivity(), R.string.bdc_signatures_err);
			SharedDeviceFragment.listView.onRefreshComplete();
			fragment.updateViewVisibility();
			break;
		}
		// Runs after every case, including unknown codes, which otherwise change nothing.
		super.handleMessage(msg);
	}
}
