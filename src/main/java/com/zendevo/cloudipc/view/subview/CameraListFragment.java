/*
 * Shows the user's cameras from AppState.cameraList in a pull-to-refresh list and keeps a
 * system-message button and unread dot up to date. The fragment owns the helpers in this package.
 * CameraListClickListener handles clicks, CameraListRefreshListener handles pulls, and
 * CameraListHandler, built with AccountResultHandler as its listener, receives task results.
 * SystemMessageReceiver triggers list redraws on broadcasts. onActivityCreated finds the views and
 * builds the adapter. onResume installs the handler as AppState.mainHandler and refreshes the data
 * in place. The displayed list is always a copy of AppState.cameraList with one null entry added
 * at the end.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.CameraAdapter;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.MessageItem;
import com.zendevo.cloudipc.task.QuerySystemMsgRunnable;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

public class CameraListFragment extends BaseFragment
{
	/**
	 * The views are found through getActivity().findViewById, not through the fragment's own view,
	 * so they must exist in the host activity's layout.
	 */
	PullToRefreshListView cameraListView;
	RelativeLayout				addButton;
	private ImageView									systemMsgTip;

	PopupWindow							popupWindow		= null;
	CameraAdapter							cameraAdapter	= null;

	// 数据源
	ArrayList									cameraList		= new ArrayList();

	private SystemMessageReceiver						messageReceiver;
	private RelativeLayout								systemMsgButton;
	private ConnectStatusDialog			progressDialog;

	View.OnClickListener clickListener = new CameraListClickListener(this);

	/**
	 * resultHandler must be declared before messageHandler. Field initializers run in source
	 * order, so swapping them would pass null to CameraListHandler.
	 */
	private MessageCallback			resultHandler	= new AccountResultHandler(this);

	CameraListHandler		messageHandler	= new CameraListHandler(resultHandler, this);

	final void showProgress(String text)
	{
		try
		{
			// The dialog is created once and reused until hideProgress drops it. Any exception is
			// logged and swallowed, so a failed show never ends the caller's flow.
			if (this.progressDialog == null)
			{
				this.progressDialog = new ConnectStatusDialog(getActivity(), false);
			}
			progressDialog.setStatusText(text);
			progressDialog.show();
		}
		catch (Exception e)
		{
			LogUtil.error("MyCamera", "showProgress exception");
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.mycamera, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// initViews must run first, because loadCameraListData hands cameraListView to the new
		// adapter.
		initViews();
		loadCameraListData();
	}

	public void loadCameraList()
	{
		// Despite its name, this only queues a QuerySystemMsgRunnable on AppState.threadPool. Its
		// results come back as messages to messageHandler.
		AppState.threadPool.execute(new QuerySystemMsgRunnable(getActivity(),
				messageHandler));
	}

	@Override
	public void onResume()
	{
		// Installing this handler as AppState.mainHandler routes app-wide messages to this
		// fragment while it is resumed.
		AppState.mainHandler = messageHandler; // 切换交互消息处理handler
		reloadCameraListData();
		
		updateSystemMsgTip();

		super.onResume();
	}

	@Override
	public void onPause()
	{
		// 隐藏系统消息按钮
		getActivity().findViewById(R.id.btn_system_massage).setVisibility(View.GONE);

		super.onPause();
	}

	private void initViews()
	{
		cameraListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.lv_mycameras);
		
		cameraListView.setOnRefreshListener(new CameraListRefreshListener(this));

		addButton = (RelativeLayout) getActivity().findViewById(
				R.id.btn_navigate_rightadd);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(clickListener);

		systemMsgTip = (ImageView) getActivity().findViewById(R.id.tv_sys_msg_tip);

		systemMsgButton = (RelativeLayout) 
				getActivity().findViewById(R.id.btn_system_massage);
		systemMsgButton.setOnClickListener(clickListener);
		
		registerMsgReceiver();
	}

	/**
	 * 载入设备列表并且显示
	 */
	@SuppressWarnings("unchecked")
	public final void loadCameraListData()
	{
		// The static flag is set before the new adapter is built.
		CameraAdapter.needsInitialLoad = true;

		// 数据源
		ArrayList tmp = (ArrayList) AppState.cameraList.clone();
		cameraList.clear();
		cameraList.addAll(tmp);
		cameraList.add(null);
		LogUtil.debug("MyCamera", "dataSource--> " + cameraList.size());

		// A new adapter replaces the previous one on every call. CameraListHandler calls this
		// method after each successful refresh (1241).
		cameraAdapter = new CameraAdapter(this.getActivity(), cameraList,
				messageHandler, cameraListView); // 创建适配器
		cameraListView.setAdapter(cameraAdapter); // 为listview设置适配器
		LogUtil.debug("MyCamera", "loadCameraListData--notifyDataSetChanged ");
		cameraAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void reloadCameraListData()
	{
		// Same copy as loadCameraListData, but it keeps the existing adapter. The list is notified
		// only if loadCameraListData has already created one.
		ArrayList tmp = (ArrayList) AppState.cameraList.clone(); // 数据源
		cameraList.clear();
		cameraList.addAll(tmp);
		cameraList.add(null);
		CameraAdapter.needsInitialLoad = true;

		if (cameraAdapter != null)
		{
			LogUtil.debug("MyCamera", "reLoadCameraListData--notifyDataSetChanged ");
			cameraAdapter.notifyDataSetChanged();
		}
	} 

	final void hideProgress()
	{
		try
		{
			if (this.progressDialog != null)
			{
				progressDialog.dismiss();
				// Dropping the reference makes the next showProgress create a fresh dialog.
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			LogUtil.error("MyCamera", "hideProgress exception");
			e.printStackTrace();
		}
	}

	final void updateSystemMsgTip()
	{
		// The button is visible only when AppState.systemMessages is non-empty. When it is null or
		// empty, only the button is hidden and the dot's visibility is left unchanged.
		if (AppState.systemMessages != null && AppState.systemMessages.size() > 0)
		{
			if (systemMsgButton != null)
			{
				systemMsgButton.setVisibility(View.VISIBLE);
			}

			if (AppState.systemMessages.size() > 0)
			{
				MessageItem item = AppState.systemMessages.get(0); // 取第一条记录做展示
				SharedPreferences sp = getActivity().getSharedPreferences("cloudipc",
						Activity.MODE_PRIVATE);

				// 检测当前消息是否未读
				boolean isRead = false;
				try
				{
					// The read flag is a SharedPreferences boolean keyed by id, "_" and time. For
					// example, id "a1" and time "t9" give the key "a1_t9". A missing key or an
					// exception while reading counts as unread, which shows the red dot.
					isRead = sp.getBoolean(item.getId() + "_" + item.getTime(), false);
				}
				catch (Exception e)
				{
				}

				if (!isRead) // 还没有读取当前消息，显示小红点
				{
					if (systemMsgTip != null)
					{
						systemMsgTip.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (systemMsgTip != null)
					{
						systemMsgTip.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				if (systemMsgTip != null)
				{
					systemMsgTip.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			if (systemMsgButton != null)
			{
				systemMsgButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void registerMsgReceiver()
    {
        try
        {
            // The receiver is created once and reused. Both broadcast actions go to the same
            // SystemMessageReceiver, and any failure to register is only printed.
            if (messageReceiver == null)
            {
                messageReceiver = new SystemMessageReceiver(this);
            }
            IntentFilter filter = new IntentFilter();

            // 注册系统消息广播
            filter.addAction("com.zendevo.cloudipc.action_system_msg_received");

            // 注册异常消息广播
            filter.addAction("com.zendevo.cloudipc.action_warning_msg_received");

            // 注册广播
            getActivity().registerReceiver(messageReceiver, filter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	@Override
    public void onDestroy()
    {
        try
        {
            if (messageReceiver != null)
            {
                // The receiver was registered on the activity, so it is unregistered there too.
                // The field is nulled afterwards even if unregistering throws.
                getActivity().unregisterReceiver(messageReceiver); // 注销注册广播
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        messageReceiver = null;

        super.onDestroy();
    }
}
