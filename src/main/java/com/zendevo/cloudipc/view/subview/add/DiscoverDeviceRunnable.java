/*
 * Polls LAN discovery for control.camera's unique name on a worker thread, pausing 20 ms between
 * calls, until a node is found, 60 s pass, or the add screen leaves the foreground. A found node's
 * fields are copied into control.camera and DiscoverSuccessRunnable is posted to the UI thread;
 * otherwise DiscoverFailRunnable is posted.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.os.SystemClock;

import com.daltavia.sdk.FosDiscovery_Node;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.StreamCodec;
import com.zendevo.cloudipc.util.CommonUtils;

class DiscoverDeviceRunnable implements Runnable
{
	final IPCCamera_Add_Control control;

	DiscoverDeviceRunnable(IPCCamera_Add_Control control)
	{
		this.control = control;
	}

	@Override
	public void run()
	{
		FosDiscovery_Node discoveryDevice = null;
		long testTime = System.currentTimeMillis();
		long nowTime = System.currentTimeMillis();
		// If foreground turns false first, the loop ends with discoveryDevice still null and the
		// fail path runs.
		while (IPCCamera_Add_Control.foreground)
		{
			discoveryDevice = CommonUtils.discoverNode(control.camera
					.getUniqueName());
			// nowTime is taken before this pass's discovery call, so one more call can start just
			// under the limit. For example, with testTime 0 and nowTime 59 990, the loop sleeps
			// and tries again.
			if (discoveryDevice != null || (nowTime - testTime) >= 60 * 1000)
			{
				LogUtil.info("IPCCamera_Add_Control", "SCAN CommonUtils.discoveryDeviceInWLAN device=" + discoveryDevice+",(endTime - startTime)="+(nowTime - testTime));
				break;
			}

			SystemClock.sleep(20);
			nowTime = System.currentTimeMillis();
		}
		if (discoveryDevice != null)
		{
			
			// Camera fields are filled on this worker thread before the UI-thread callback reads
			// them. The MAC goes to setMac.
			control.camera.setUniqueName(discoveryDevice.uid);
			control.camera.setHttpPort(discoveryDevice.port);
			control.camera.setServerHost(discoveryDevice.ip);
			control.camera.setCameraName(discoveryDevice.name);
			control.camera.setMac(discoveryDevice.mac);
			control.camera.setRtspPort(discoveryDevice.mediaPort);
			control.camera.setCodecLabel(StreamCodec.labelOf(discoveryDevice.type));
			control.runOnUiThread(new DiscoverSuccessRunnable(this));
		} else
		    control.runOnUiThread(new DiscoverFailRunnable(this));
	}

}
