/*
 * Updates camera state in the camera list after a login result (10005) or an activation result
 * (10238). The affected Camera arrives in message.obj. A login failure logs the camera out and
 * sets its share state to Need. Activation success sets it to None, and activation failure sets it
 * back to Need. Every callback except the empty success one then calls notifyDataSetChanged on
 * fragment.cameraAdapter, so the list redraws with the new state.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Message;

import com.zendevo.cloudipc.ActivationState;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.ipc.ipcamera.thom.R;

class AccountResultHandler extends MessageCallback
{
	final CameraListFragment			fragment;

	AccountResultHandler(CameraListFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * A login success changes neither the camera nor the list.
	 */
	@Override
	public void onMsg10005Succ(Message message)
	{

	}

	@Override
	public void onMsg10005Code2(Message message)
	{
		// message.obj may be null. In that case only the camera update is skipped; the toast and
		// the list refresh still happen.
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			camera.logout();
			camera.setShareState(ActivationState.Need);
		}
		ToastUtil.show(fragment.getActivity(), R.string.s_err_userorpwd);
		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10005Code3(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			camera.logout();
			camera.setShareState(ActivationState.Need);
		}
		ToastUtil.show(fragment.getActivity(), R.string.s_exceed_max_user);
		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10005Code4(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			camera.logout();
			camera.setShareState(ActivationState.Need);
		}
		// Code4, Code10 and Code11 show no toast. They only reset the camera and refresh the list.
		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10005Code10(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			camera.logout();
			camera.setShareState(ActivationState.Need);
		}

		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10005Code11(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			camera.logout();
			camera.setShareState(ActivationState.Need);
		}

		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10005Code267386880(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			camera.logout();
			camera.setShareState(ActivationState.Need);
		}
		ToastUtil.show(fragment.getActivity(), R.string.s_login_timeout);
		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10005Fail(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			camera.logout();
			camera.setShareState(ActivationState.Need);
		}
		ToastUtil.show(fragment.getActivity(), R.string.s_login_fail);
		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10238Succ(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null)
		{
			// Activation success only clears the share state. Unlike the login callbacks, it does
			// not log the camera out.
			camera.setShareState(ActivationState.None);
		}

		ToastUtil.show(fragment.getActivity(), R.string.activing_succ);
		fragment.cameraAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMsg10238Fail(Message message)
	{
		Camera camera = (Camera) message.obj;
		if (camera != null) // 激活失败
		{
			// A failed activation puts the camera back to Need, the same state a failed login
			// leaves, so the list shows it as still needing activation.
			camera.setShareState(ActivationState.Need);
		}

		ToastUtil.show(fragment.getActivity(), R.string.activing_fail);
		fragment.cameraAdapter.notifyDataSetChanged();
	}
}
