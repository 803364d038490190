/*
 * Fades out the fragment's result tip when showView's 5 second delay expires.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

class HideTipRunnable implements Runnable {
	final EmailSenderFragment fragment;

	HideTipRunnable(EmailSenderFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		fragment.hideView(fragment.tipView);
	}
}
