/*
 * Loads a cloud-recording purchase page for the current camera in a WebView. When activate is
 * called with credentials, it stores them on the camera and starts activation work on a background
 * thread. The activation tasks and the login thread are all given taskHandler, which is built
 * around resultListener. Meanwhile showLoading and updateLoading drive one shared
 * ConnectStatusDialog. The work reads AppState.currentCameraInfo and stops early when it is null,
 * and onDestroy clears every cookie and the WebView cache.
 */
package com.zendevo.cloudipc.view.subview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.ApiUrls;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.model.AccessEntry;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.ActivateIpcCloudRecordRunnable;
import com.zendevo.cloudipc.task.ActivateRichMediaAndCloudRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.ipc.ipcamera.thom.R;

import java.util.Map;

public class PurchaseCloudRecording extends BaseActivity{

	WebView webView;
	private ConnectStatusDialog loadingDialog = null;
	Map params;
	/**
	 * Set by activate when all three recording credentials are present; decides whether
	 * ActivateIpcCloudRecordRunnable is submitted.
	 */
	boolean recordingPending=false;//摄像头设置
	boolean messagePending=false;//设置系统消息
	
	private MessageCallback resultListener = new ActivationResultListener(this);
	/**
	 * Must stay declared after resultListener: field initializers run in order, so swapping them
	 * would hand the handler a null listener.
	 */
	PurchaseHandler taskHandler=new PurchaseHandler(resultListener,this);
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout. webview_main);
		webView = (WebView) this.findViewById(R.id.webview);
		ProgressBar bar = (ProgressBar) this.findViewById(R.id.myProgressBar);
		WebSettings wSet = webView.getSettings();
		wSet.setJavaScriptEnabled(true);
		webView.setWebViewClient(new PurchaseWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this,bar));
		webView.setOnKeyListener(new WebBackKeyListener(this));
		// Without a camera the WebView is configured but no page is loaded.
		if (AppState. currentCameraInfo == null) 
			return;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			// An extra "system_message" equal to 1 opens the free-purchase URL, built from the
			// camera's unique name and device key only; any other value, or no extras, opens the
			// paid page, which also sends language and model.
			if(1 == bundle.getInt("system_message", 0))
			{
				webView.loadUrl(ApiUrls.getFreePurchaseUrl(
						AppState.currentCameraInfo.getUniqueName(), 
						AppState. currentCameraInfo.getDeviceKey()));
			}else
			{
				//购买云服务
				webView.loadUrl(ApiUrls.getPurchaseCloudUrl(  
						AppState. currentCameraInfo.getUniqueName(), 
						AppState. currentCameraInfo.getDeviceKey(), 
						UserSession.getInstance().getLanguage(), 
						AppState. currentCameraInfo.getModel()));
			}
			
		}else
		{
			webView.loadUrl(ApiUrls.getPurchaseCloudUrl( 
				AppState. currentCameraInfo.getUniqueName(), 
				AppState. currentCameraInfo.getDeviceKey(), 
				UserSession.getInstance().getLanguage(), 
				AppState. currentCameraInfo.getModel()));
		}
	}
	final void showLoading(int message){
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(this, false);
		}
		loadingDialog.showLoading(message);
		loadingDialog.show();
	}
	final void updateLoading(int message) {
		if (loadingDialog == null) 
			return;
		// 0 closes the dialog; any other string resource is passed to showConnectResult with
		// false.
		if (message == 0)
			loadingDialog.dismiss();
		else {
			loadingDialog.showConnectResult(false, message);
		}
	}
	
	public void closePage(){
		this.finish();		
	}
	public void activate(String camId, String camPwd, String privateMessageUser, String systemMessageUsr) {
		if(AppState.currentCameraInfo == null)
			return;
		// All four values empty counts as success: a toast is shown and the page closes with no
		// activation.
		if (TextUtils.isEmpty(camPwd) && TextUtils.isEmpty(camId) 
				&& TextUtils.isEmpty(privateMessageUser) && TextUtils.isEmpty(systemMessageUsr)){
			ToastUtil.show(this, R.string.activing_succ);
			this.finish();
			return;
		}
		recordingPending=false;
		messagePending=false;
		
		//更新私信用户
		if(!TextUtils.isEmpty(camPwd) && !TextUtils.isEmpty(camId) && !TextUtils.isEmpty(privateMessageUser)){
			recordingPending=true;
			AccessEntry user=new AccessEntry(camPwd,privateMessageUser );
			user.setNickname(AppConstants.valueOne);
			AppState.currentCameraInfo.addAccessEntry(user);
			AppState.currentCameraInfo.setDeviceKey(camId);
		}
		//更新系统消息用户
		if(!TextUtils.isEmpty(systemMessageUsr))
		{
			messagePending = true;
			AccessEntry user=new AccessEntry(systemMessageUsr,"" );
			user.setNickname(AppConstants.valueOne);
			AppState.currentCameraInfo.addPendingEntry(user);
		}
		
		//开通云录像
		if (hasCloudService()) {
			showLoading(R.string.activing_cloud_record);
			//激活云录像到相机
			if(recordingPending){
				AppState.threadPool.submit(new ActivateIpcCloudRecordRunnable( this, taskHandler, AppState. currentCameraInfo)); 
			}
			if(messagePending)
			{
				AppState.threadPool.submit(new ActivateRichMediaAndCloudRunnable(this, taskHandler, AppState.currentCameraInfo));
			}
			
			
		} else {
			startCloudSync();
		}
	}
	private void startCloudSync( ){
		if (AppState. currentCameraInfo == null) 
			return;	 
		new LoginThread(AppState. currentCameraInfo, 1, taskHandler).start();
	}
	private boolean hasCloudService( ){
		boolean hasCloud = false;
		if(AppState.currentCameraInfo==null) 
			return false;
			int type = AppState.currentCameraInfo.getConnectType();
		if (type == 2 || type == 4)
		{
			hasCloud = true;
		}
			return hasCloud;
		}
		@Override
		protected void onDestroy() {
			super. onDestroy();
			recordingPending=false;
			messagePending=false;
			// createInstance must come before CookieSyncManager.getInstance, which throws
			// IllegalStateException otherwise.
			CookieSyncManager.createInstance( this);
	  		CookieManager cookieManager = CookieManager.getInstance();			
	  		cookieManager.removeAllCookie();
	  		CookieSyncManager.getInstance().sync();
	  		if (webView != null) {
				webView.setWebChromeClient( null);
				webView.setWebViewClient( null);
				webView.getSettings( ).setJavaScriptEnabled(false);
				webView.clearCache( true);
			}
		} 
}
