/*
 * A WebView with a thin horizontal ProgressBar added as a child; ProgressChromeClient updates the
 * bar and onScrollChanged keeps it pinned to the visible top. The back key walks back through
 * history and, when none is left, reports to a BackBlockedListener.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ipc.ipcamera.thom.R;

/**
 * 带进度条的WebView
 */
public class ProgressWebView extends WebView {

	ProgressBar progressBar = null;
	private Context context;
	
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (null == progressBar) {
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setBackgroundResource(R.color.bg_main);
		}
		// Full width, 3 pixels high, at position 0,0 in the WebView's AbsoluteLayout coordinates.
		AbsoluteLayout.LayoutParams absLayout = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3, 0, 0);
		progressBar.setLayoutParams(absLayout);
		addView(progressBar);
	}
	
	public void setMyWebViewClient(MyWebViewClient client) {
		// The chrome client is always installed; a null client only skips setWebViewClient.
		setWebChromeClient(new ProgressChromeClient(this));
		if (null != client) {
			setWebViewClient(client);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回事件
		boolean isKeyEventConsume = false;
		// Back is always consumed, and with no history left backListener is called without a
		// check, so setCannotGoBack must run first. Other keys return false without reaching
		// WebView's own handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (canGoBack()) {
				goBack();
			}else{
				backListener.onCannotGoBack();
			}

			isKeyEventConsume = true;
		}

		return isKeyEventConsume;
	}
	
	private BackBlockedListener backListener;

	public void setCannotGoBack(BackBlockedListener listener){
        this.backListener = listener;
    }

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// 增加进度条跟随滑动
		LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
		// Offsetting by the scroll position keeps the bar at the top of the visible area: scrolled
		// 500 pixels down, it sits at y 500.
		layoutParams.x = scrollX;
		layoutParams.y = scrollY;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
	}
}
