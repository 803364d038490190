/*
 * Reacts to a pull-to-refresh gesture by starting a new worker thread that reloads the shared
 * devices; results come back through the fragment's handler.
 */
package com.zendevo.cloudipc.view.subview;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {

	final SharedDeviceFragment fragment;

	RefreshListener(SharedDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		new Thread(new RefreshRunnable(this)).start();
	}
}
