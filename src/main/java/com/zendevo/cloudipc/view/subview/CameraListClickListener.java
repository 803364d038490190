/*
 * One click listener that CameraListFragment shares across the add button, the popup area, the
 * cancel button and the system-message button. It cancels any visible toast, then branches on the
 * clicked view's id to open CaptureActivity, dismiss the fragment's popup, or open
 * SystemMessageActivity.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.ipc.ipcamera.thom.R;
import com.zxing.activity.CaptureActivity;

class CameraListClickListener implements View.OnClickListener
{
	final CameraListFragment		fragment;

	CameraListClickListener(CameraListFragment cameraListFragment)
	{
		this.fragment = cameraListFragment;
	}

	@Override
	public void onClick(View v)
	{
		// 通用，取消Toast提示信息
		ToastUtil.cancel();

		// The toast is cancelled before the switch, so even an unknown id clears it.
		switch (v.getId())
		{
			case R.id.btn_navigate_rightadd:
			{
				// 跳转至设备添加界面
				ActivityUtils
						.startActivity(fragment.getActivity(), CaptureActivity.class, false);
				break;
			}
			case R.id.ll_popuwin:
			{
				// popupWindow is null until the fragment assigns it. Both ll_popuwin and
				// btn_cancel dismiss it only when it exists.
				if (fragment.popupWindow != null)
				{
					fragment.popupWindow.dismiss();
				}
				break;
			}
			case R.id.btn_cancel:
			{
				if (fragment.popupWindow != null)
				{
					fragment.popupWindow.dismiss();
				}
				break;
			}
			case R.id.btn_system_massage:
			{
				// 跳转至系统消息列表
				ActivityUtils.startActivity(fragment.getActivity(), SystemMessageActivity.class,
						false);
				break;
			}
			default:
				break;
		}
	}
};
