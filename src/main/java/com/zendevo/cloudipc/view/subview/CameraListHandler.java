/*
 * Message handler that CameraListFragment installs as AppState.mainHandler. It holds the fragment
 * through a weak reference and ignores messages once the fragment is gone. Every message first
 * goes through SafeHandler.handleMessage, built with the given listener, and then a switch on
 * message.what reacts. One group of codes clears the list after a load error. Code 1241 rebuilds
 * the list, sends the push-update broadcast and queries system messages. A session group clears
 * the session and opens LoginActivity. Codes 1845, 1847 and 1848 refresh the unread dot. Codes
 * 1700, 1701 and 1702 run the device-rename round trip through UpdateDevNameRunnable.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Intent;
import android.os.Message;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.NameValuePair;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.QuerySystemMsgRunnable;
import com.zendevo.cloudipc.task.UpdateDevNameRunnable;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.ipc.ipcamera.thom.R;
import com.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;

class CameraListHandler extends SafeHandler
{
	private WeakReference fragmentRef;

	CameraListHandler(MessageListener messageListener, CameraListFragment cameraListFragment)
	{
		super(messageListener);
		this.fragmentRef = new WeakReference(cameraListFragment);
	}

	@Override
	public void handleMessage(android.os.Message message)
	{
		// A collected fragment also skips super.handleMessage, so the listener does not see the
		// message either.
		CameraListFragment fragment = (CameraListFragment) fragmentRef.get();
		if (fragment == null)
			return;

		// The listener handles each message before the fragment-specific cases below.
		super.handleMessage(message);
		switch (message.what)
		{
			case 1390:
			{
				ToastUtil.show(fragment.getActivity(), R.string.fs_system_upgrade);
				break;
			}

			case 1240:
			case 1244:
			case 1248:
			case 1256:
			case 1270:
			{
				// 加载失败，清空列表
				ToastUtil.showCentered(fragment.getActivity(), R.string.s_loadding_err);
				// Ends the pull animation. The whole list is then emptied, including the trailing
				// null, and redrawn only if an adapter exists.
				fragment.cameraListView.onRefreshComplete();
				if (fragment.cameraList != null)
				{
					fragment.cameraList.clear();
					if (fragment.cameraAdapter != null)
					{
						fragment.cameraAdapter.notifyDataSetChanged();
					}
				}
				break;
			}

			case 1241:
			{
				LogUtil.info("MyCamera", "sendUpdatePushMsg ");
				CommonUtils.sendUpdatePushBroadcast(fragment.getActivity());
				// Rebuilds the list and adapter from AppState.cameraList. The chained
				// system-message query reports back to this same handler, which leads to the
				// tip-update cases.
				fragment.loadCameraListData();
				if (fragment.cameraListView != null)
				{
					fragment.cameraListView.onRefreshComplete();
				}
				// 查询系统消息
				AppState.threadPool.execute(new QuerySystemMsgRunnable(fragment
						.getActivity(), fragment.messageHandler));
				break;
			}

			case 1320:
			case 1321:
			case 1322:
			case 1323:
			case 1324:
			case 1325:
			{
				// 异常并且提示访问权限过期或者变更
				// 隐藏遮罩界面
				// 显示“您的登录信息已失效，重新登录后才能继续使用，”
				// 清理会话
				// 停止服务
				// 显示登录界面
				fragment.hideProgress();
				// The fragment's progress and refresh indicator are stopped before the session is
				// cleared and the host activity is finished, leaving only LoginActivity.
				fragment.cameraListView.onRefreshComplete();
				ToastUtil.showCentered(fragment.getActivity(), R.string.s_login_expired);
				UserSession.getInstance().clear(fragment.getActivity());
				CommonUtils.stopPushService(); // 停止推送服务
				fragment.startActivity((new Intent()).setClass(fragment.getActivity(),
						LoginActivity.class));
				fragment.getActivity().finish();
				break;
			}

			case 1845:
			{
				fragment.updateSystemMsgTip();
				break;
			}

			case 1847:
			case 1848:
			{
				fragment.updateSystemMsgTip();
				break;
			}

			case 1700: // 开始提交设备名称修改请求到应用服务器
			{
				// name carries the device id and value the new camera name, as case 1701 shows by
				// matching name against getDeviceId.
				NameValuePair nameValuePair = (NameValuePair) message.obj;
				if (nameValuePair != null)
				{
					// The progress dialog shown here stays up until a 1701 or 1702 reply hides it.
					fragment.showProgress(fragment.getResources().getString(
							R.string.mycamera_update_device_name));

					AppState.threadPool.submit(new UpdateDevNameRunnable(fragment
							.getActivity(), nameValuePair.name, nameValuePair.value,
							fragment.messageHandler));
				}
				break;
			}

			case 1701: // 设备名称修改成功返回
			{
				NameValuePair nameValuePair = (NameValuePair) message.obj;
				fragment.hideProgress();
				if (nameValuePair != null)
				{
					// Linear search of AppState.cameraList by device id. Only the first match is
					// renamed before the loop stops.
					for (int i = 0; i < AppState.cameraList.size(); i++)
					{
						if (AppState.cameraList.get(i).getDeviceId().equals(
								nameValuePair.name))
						{
							AppState.cameraList.get(i)
									.setCameraName(nameValuePair.value);
							fragment.cameraAdapter.notifyDataSetChanged();
							break;
						}
					}
					// The success toast appears whenever obj is non-null, even if no camera id
					// matched.
					ToastUtil.show(fragment.getActivity(),
							R.string.mycamera_modify_dev_name_succ);
				}
				break;
			}

			case 1702: // 修改设备名称错误返回信息
			{
				fragment.hideProgress();
				ToastUtil.showCentered(fragment.getActivity(), R.string.s_modify_dev_name_fail);
				break;
			}

			case 1080:
			{
				ToastUtil.show(fragment.getActivity(), R.string.s_open_wifi);
				break;
			}

			case 1003:
			{
				ActivityUtils.startActivity(fragment.getActivity(), CaptureActivity.class, false);
				break;
			}

			default:
				break;
		}
	}
}
