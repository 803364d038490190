/*
 * Reads the camera's Wi-Fi settings through the native SDK, passing its login handle and 1500,
 * then sends the result code and the filled WifiConfig as message 10168, which AddControlHandler
 * handles. With a null camera nothing is sent.
 */
package com.zendevo.cloudipc.view.subview.add;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.WifiConfig;
import com.zendevo.cloudipc.model.Camera;

class ReadWifiConfigRunnable implements Runnable
{
    final IPCCamera_Add_Control control;
    private final Camera camera;

    ReadWifiConfigRunnable(IPCCamera_Add_Control control, Camera camera)
    {
        this.control = control;
        this.camera = camera;
    }

    public void run()
    {
        WifiConfig wc = new WifiConfig();
        if (this.camera != null)
        {
            int result = FosSdkJNI.GetWifiConfig(this.camera.getLoginHandle(), 1500, wc);
            control.sendHandlerMessage(result, 10168, wc);
        }
    }
}
