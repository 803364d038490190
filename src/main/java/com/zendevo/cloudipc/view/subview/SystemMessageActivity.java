/*
 * Lists system messages in a pull-to-refresh list. Each onResume shows a loading dialog, empties
 * AppState.systemMessages and runs QuerySystemMsgRunnable on AppState.threadPool with
 * loadCallback. bindAdapter wraps that shared list in a fresh adapter, and updateLoading swaps the
 * dialog's key listener and then closes it or shows a message. Read state is kept per message in
 * shared preferences.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.task.QuerySystemMsgRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener{
    
	PullToRefreshListView messageListView;
	private TextView emptyNoticeView;	
	com. zendevo.cloudipc.extend.SystemMessageAdapter messageAdapter;	 
	
	private ConnectStatusDialog loadingDialog = null;

	SystemMessageHandler loadCallback=new SystemMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout. system_message_list); 
		initViews(); 
	}
	private void initViews(){ 
		((TextView)findViewById( R.id.navigate_title)).setText(R.string.s_system_msg);		 
		findViewById( R.id.navigate_title).setSelected( true);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		messageListView = (PullToRefreshListView)findViewById(R. id.lv_sys_msglist);
		emptyNoticeView = (TextView)findViewById(R. id.tv_empty_msg_notice);
		messageListView.setOnRefreshListener(new SystemMessageRefreshListener(this));
		//为消息列表项增加点击的事件监听器
		messageListView.setOnItemClickListener(new MessageItemClickListener(this));
	}	
	
	//标记消息为已读
	static void markRead(SystemMessageActivity activity, com.zendevo.cloudipc.model.MessageItem messageItem){
		activity.markMessageRead(messageItem);
	}
	
	/**
	 * Stores "id_time" = true, the key CameraListFragment reads, in the "cloudipc" preferences. A
	 * null item is ignored. commit writes synchronously.
	 */
	void markMessageRead( com.zendevo.cloudipc.model.MessageItem messageItem){
		if(messageItem!=null){
			SharedPreferences preferences= this.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
			SharedPreferences. Editor editor=preferences. edit();
			//编辑配置文件，修改变量的值
			editor.putBoolean( messageItem.getId()+"_"+messageItem.getTime(), true);
			//将配置文件同步到手机
			editor.commit();
		}
	}
	
	@Override
	protected void onResume() { 
		showLoading(R.string.loading);
		// systemMessages is the list bindAdapter hands to the adapter. It is emptied before each
		// query so earlier results are not kept.
		AppState.systemMessages.clear(); 
		//查询系统消息
		AppState.threadPool.execute( new QuerySystemMsgRunnable( this, loadCallback));  
		super.onResume();
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		default:
			break;
		}
	}
	 
	private void showLoading( int message){
		if (loadingDialog == null) {
			loadingDialog = new ConnectStatusDialog(this, false);
			
		}
		// The key listener is replaced on every show, so the dialog reused across resumes gets a
		// fresh MessageKeyListener each time.
		loadingDialog.setOnKeyListener(new MessageKeyListener(this));
		loadingDialog.showLoading(message);
		loadingDialog.show();
	}

	final void updateLoading( int message) {
		if (loadingDialog == null)
			return;
		// From here on the dialog uses SystemMessageKeyListener; message 0 dismisses it, and any
		// other value is passed to showConnectResult with false.
		loadingDialog.setOnKeyListener(null);
		loadingDialog.setOnKeyListener(new SystemMessageKeyListener(this));
		if (message != 0) {
			loadingDialog.showConnectResult(false, message);
		} else {
			loadingDialog.dismiss();
		}
	}
	/**
	 * Builds a new adapter on every call. The empty notice is shown while systemMessages has no
	 * entries.
	 */
	final void bindAdapter( ){
		messageAdapter = new com. zendevo.cloudipc.extend.SystemMessageAdapter( this, AppState.systemMessages);
		messageListView.setAdapter(messageAdapter);
		messageListView.setEmptyView(emptyNoticeView);
	}	
	
}
