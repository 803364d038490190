/*
 * Posted to the message list when the title is tapped; smoothly scrolls back to the first item
 * with zero offset.
 */
package com.zendevo.cloudipc.view.subview;

class ScrollToTopRunnable implements Runnable {

	final MessageClickListener owner;

	ScrollToTopRunnable(MessageClickListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.activity.messageListView.smoothScrollToPosition(0, 0);
	}
}
