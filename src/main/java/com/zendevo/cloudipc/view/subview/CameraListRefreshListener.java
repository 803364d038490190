/*
 * Starts a device-list refresh when the user pulls the camera list. QueryDeviceFromCloudRunnable
 * runs on a new thread and reports to fragment.messageHandler. When the session has no nickname,
 * it also submits a profile request.
 */
package com.zendevo.cloudipc.view.subview;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.CloudServerInfoTask;
import com.zendevo.cloudipc.task.QueryDeviceFromCloudRunnable;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class CameraListRefreshListener implements OnRefreshListener
{
	final CameraListFragment		fragment;

	CameraListRefreshListener(CameraListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView)
	{
		// Do work to refresh the list here.
		// 查询设备列表
		new Thread(new QueryDeviceFromCloudRunnable(fragment.getActivity(),
				fragment.messageHandler)).start();

		// The profile request runs only while the nickname is empty. It passes a null handler, so
		// no result message reaches the fragment.
		if (TextUtils.isEmpty(UserSession.getInstance().getNickname()))
		{
			// 获取个人基本信息
			AppState.threadPool.submit(new CloudServerInfoTask(fragment
					.getActivity(), null));
		}
	}
}
