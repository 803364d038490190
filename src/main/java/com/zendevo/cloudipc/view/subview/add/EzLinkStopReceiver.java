/*
 * Stops EzLinkService when a broadcast with ACTION_STOP arrives, such as those sent by
 * BroadcastFailRunnable, DiscoverFailRunnable and DiscoverSuccessRunnable. It cancels whichever of
 * the service's two connectors exist, then calls stopSelf; any other action is ignored.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendevo.cloudipc.helper.LogUtil;

public class EzLinkStopReceiver extends BroadcastReceiver
{
    final EzLinkService service;

    public EzLinkStopReceiver(EzLinkService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        // A null action is checked first so equals is never called on null.
        if ((paramIntent.getAction() != null)
            && (paramIntent.getAction().equals(EzLinkService.ACTION_STOP)))
        {
            if (service.ezLinkConnector != null)
            {
                LogUtil.info("EZLinkService", "MyBroadcastReceiver onReceive mtk_ezlink.stopAll before");
                service.ezLinkConnector.cancel();
                LogUtil.info("EZLinkService", "MyBroadcastReceiver onReceive mtk_ezlink.stopAll after");
            }
            
            if(service.cooeeConnector != null) 
            {
                LogUtil.info("EZLinkService", "MyBroadcastReceiver onReceive cooee_ezlink.stopAll before");
                service.cooeeConnector.stopAll();
                LogUtil.info("EZLinkService", "MyBroadcastReceiver onReceive cooee_ezlink.stopAll after");
            }
           
            // Runs even when neither connector was set, so the service stops in every ACTION_STOP
            // case.
            service.stopSelf();
            return;
        }

    }
}
