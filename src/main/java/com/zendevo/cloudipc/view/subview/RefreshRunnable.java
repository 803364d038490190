/*
 * Body of the pull-to-refresh thread: calls the fragment's blocking loadData through the listener
 * that started it.
 */
package com.zendevo.cloudipc.view.subview;

class RefreshRunnable implements Runnable {

	final RefreshListener listener;

	RefreshRunnable(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.loadData();
	}
}
