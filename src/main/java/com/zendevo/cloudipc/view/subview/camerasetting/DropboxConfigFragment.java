/*
 * Shows the cloud-storage authorization page at AppState.cloudConfig.authAddr in a progress web
 * view and returns to DropBoxSettingFragment when done. initViews registers a JsBridge under the
 * name local_obj. Through it, page script hands HTML to AuthCodeParser, which writes authCode here
 * and navigates away. Three routes lead back to the settings screen: the back arrow, the back key
 * once the web view has no history left, and the web view's cannot-go-back callback. With no
 * network, only the load-failed view is shown and the web view is not set up.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.userwidget.ProgressWebView;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

public class DropboxConfigFragment extends BaseFragment implements View.OnClickListener {

	String logTag = "DropboxConfig";

	// UI
	ProgressWebView webView;

	/**
	 * Written by AuthCodeParser from page source. It stays null until a code has been extracted,
	 * and a failed extraction leaves the previous value.
	 */
	String authCode;

	/**
	 * 加载布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dropbox_config, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
    	//获取控件引用
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.dropbox_config);
		getActivity().findViewById(R.id.navigate_title).setSelected(true);
		// 请先判断网络是否可用
		if (!CommonUtils.isNetworkConnected(getActivity())) {
			getActivity().findViewById(R.id.dropbox_config_load_failed).setVisibility(View.VISIBLE);
		} else {		
			// webview
			webView = (ProgressWebView) getActivity().findViewById(R.id.my_dropbox_webview);
			if(null!=webView){
				webView.loadUrl(AppState.cloudConfig.authAddr);
				//设置客户端
				DropboxWebViewClient client = new DropboxWebViewClient(this);
				webView.clearHistory();
				// History and cache are cleared so the authorization page is fetched again rather
				// than shown from an earlier session's cache.
				webView.clearCache(true);
				webView.setMyWebViewClient(client);
				webView.getSettings().setJavaScriptEnabled(true);// 启用JS脚本
				// Page script reaches native code through window.local_obj. Its showSource(html)
				// call starts the auth code extraction.
				webView.addJavascriptInterface(new JsBridge(this), "local_obj");//js脚本与native交互
				webView.setCannotGoBack(new OpenSettingCallback(this));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置可获得焦点
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		// The key listener only sees events while the root view has focus, so the view is made
		// focusable and focused first.
		getView().setOnKeyListener(new WebViewBackKeyListener(this));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_mycameradetailfragmentactivity, new DropBoxSettingFragment());
			break;
		default:
			break;
		}
	}
	
}
