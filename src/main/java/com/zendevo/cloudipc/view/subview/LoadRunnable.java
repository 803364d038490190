/*
 * Wraps the fragment's blocking loadData so the first load and reload-button loads run on a worker
 * thread.
 */
package com.zendevo.cloudipc.view.subview;

class LoadRunnable implements Runnable {

	final SharedDeviceFragment fragment;

	LoadRunnable(SharedDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadData();
	}
}
