/*
 * An activity that shows a JavaScript-enabled WebView for the current camera, loaded from a URL
 * built from the camera's device id and key. activate() takes account fields and adds them as
 * access or pending entries on the shared AppState.currentCameraInfo. It then either submits cloud
 * activation runnables to the app thread pool or starts a LoginThread. Every background task gets
 * the same requestHandler, which was built with callback, and results come back through it. One
 * reusable dialog shows progress. onDestroy wipes cookies and detaches the WebView's clients.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.api.ApiUrls;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.AccessEntry;
import com.zendevo.cloudipc.task.ActivateIpcCloudRecordRunnable;
import com.zendevo.cloudipc.task.ActivateRichMediaAndCloudRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.util.Map;

public class QueryOrderHistory extends BaseActivity {
	WebView webView;
	Map headers;
	/**
	 * Created lazily by the first showLoading and reused afterwards.
	 */
	ConnectStatusDialog loadingDialog = null;
	/**
	 * These two flags record which activation runnables the current activate call submits.
	 */
	boolean hasLoginInfo = false;
	boolean hasEmailInfo = false;
	private MessageCallback callback = new ActivationResultHandler(QueryOrderHistory.this);
	/**
	 * Both objects are built with this activity and are passed to every task started here.
	 */
	ActivationMessageHandler requestHandler = new ActivationMessageHandler(callback, QueryOrderHistory.this);

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_main);
		webView = (WebView) findViewById(R.id.webview);
		ProgressBar myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new GrantWebViewClient(this));
		webView.setWebChromeClient(new GrantWebChromeClient(this, myProgressBar));
		webView.setOnKeyListener(new WebViewBackKeyListener2(this));
		// When no camera is selected, no URL is loaded and the page stays blank.
		if (AppState.currentCameraInfo != null) {
			webView.loadUrl(ApiUrls.getPaypalCancelUrl(AppState.currentCameraInfo.getDeviceId(), AppState.currentCameraInfo.getDeviceKey()));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The dialog is built only once, but the back-key listener is attached again on every call.
	 */
	final void showLoading(int msgId) {
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(this, false);
		}
		loadingDialog.setOnKeyListener(new ActivationBackKeyListener(this));
		loadingDialog.showLoading(msgId);
		loadingDialog.show();
	}

	/**
	 * A resultResId of 0 dismisses the dialog. Any other id shows it as a failed result. If
	 * showLoading never ran, the call does nothing.
	 */
	final void updateLoading(int resultResId) {
		if (loadingDialog != null) {
			if (resultResId == 0) {
				loadingDialog.dismiss();
			} else {
				loadingDialog.showConnectResult(false, resultResId);
			}
		}
	}

	public void close() {
		finish();
	}

	/**
	 * Does nothing without a current camera. If all four strings are empty, it treats activation
	 * as already done: it shows a success toast and closes without any request.
	 */
	public void activate(String loginName, String email, String password,
			String loginResult) {
		if (AppState.currentCameraInfo != null) {
			if (TextUtils.isEmpty(email) && TextUtils.isEmpty(loginName)
					&& TextUtils.isEmpty(password)
					&& TextUtils.isEmpty(loginResult)) {
				ToastUtil.show(this, R.string.activing_succ);
				finish();

			} else {
				hasLoginInfo = false;
				hasEmailInfo = false;
				// All three of email, loginName and password are needed. For example, with
				// password "" hasLoginInfo stays false and no entry is added. loginName becomes
				// the camera's device key.
				if ((!TextUtils.isEmpty(email) && !TextUtils.isEmpty(loginName) && !TextUtils
						.isEmpty(password))) {
					hasLoginInfo = true;
					AccessEntry mAccessEntry = new AccessEntry(email, password);
					mAccessEntry.setNickname(AppConstants.valueOne);
					AppState.currentCameraInfo.addAccessEntry(mAccessEntry);
					AppState.currentCameraInfo.setDeviceKey(loginName);
				}
				// loginResult alone is enough to add a pending entry, stored with an empty
				// password.
				if (!TextUtils.isEmpty(loginResult)) {
					hasEmailInfo = true;
					AccessEntry mAccessEntry = new AccessEntry(loginResult, "");
					mAccessEntry.setNickname(AppConstants.valueOne);
					AppState.currentCameraInfo.addPendingEntry(mAccessEntry);
				}
				// On a cloud connection both runnables may be submitted. They run in parallel and
				// report to the same handler.
				if (isCloudAccount()) {
					showLoading(R.string.activing_cloud_record);
					if (hasLoginInfo) {
						AppState.threadPool.submit(new ActivateIpcCloudRecordRunnable(
								this, requestHandler, AppState.currentCameraInfo));
					}
					if (hasEmailInfo) {
						AppState.threadPool
								.submit(new ActivateRichMediaAndCloudRunnable(
										this, requestHandler,
										AppState.currentCameraInfo));
					}
				} else {
					startCheck();
				}
			}
		}
	}

	private void startCheck() {
		if (AppState.currentCameraInfo != null) {
			new LoginThread(AppState.currentCameraInfo, 1, requestHandler).start();
		}
	}

	/**
	 * Returns false when there is no camera. For example, connect type 3 gives false, so activate
	 * falls through to startCheck.
	 */
	private boolean isCloudAccount() {
		boolean isCloudAccount = false;
		if (AppState.currentCameraInfo != null) {
			int connectType = AppState.currentCameraInfo.getConnectType();
			// 连接类型 2 和 4 走云服务
			if (connectType == 2
					|| connectType == 4) {
				isCloudAccount = true;
			}
		}
		return isCloudAccount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flags are fields; each activate call resets them, and they are cleared here too.
		hasLoginInfo = false;
		hasEmailInfo = false;
		if (webView != null) {
			// CookieSyncManager.getInstance needs createInstance to have run first.
			// removeAllCookie clears the app-wide cookie store, not just this WebView's.
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
			// After clients are detached, later page events no longer call into this finished
			// activity.
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.getSettings().setJavaScriptEnabled(false);
			// Passing true also deletes the cached files on disk.
			webView.clearCache(true);
		}
	}

}
