/*
 * Posted by the DropBox fragment to fade out its result banner; the fragment removes and reposts
 * this same instance to restart the delay.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

class HideResultRunnable implements Runnable {

	final DropBoxSettingFragment fragment;
	
	HideResultRunnable(DropBoxSettingFragment fragmentRef) {
		this.fragment = fragmentRef;
	}
	
	@Override
	public void run() {
		fragment.hideView(fragment.linearLayout_setResult);
	}
}
