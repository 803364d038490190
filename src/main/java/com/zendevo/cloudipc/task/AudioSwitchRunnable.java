/*
 * Opens or closes a camera's audio through FosSdkJNI and posts the SDK return code to a Handler.
 * The message's what holds the return code, and arg1 tells the receiver which operation ran: 10011
 * for open, 10012 for close.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class AudioSwitchRunnable
  implements Runnable
{
  private Camera camera = null;
  private boolean open = false;
  private Handler handler = null;
  
  public AudioSwitchRunnable(Camera camera, boolean open, Handler handler)
  {
    this.camera = camera;
    this.open = open;
    this.handler = handler;
  }
  
  public void run()
  {
    // Locks on the class, so open and close calls from all instances run one at a time, whichever
    // camera they target.
    synchronized (AudioSwitchRunnable.class)
    {
      Message mes = Message.obtain();
      int result;
      if (open)
      {
        LogUtil.info("AudioRunnable", camera.getCameraName() + "  OpenAudio start");
        result = FosSdkJNI.OpenAudio(camera.getLoginHandle(), 0, 1500);
        LogUtil.info("AudioRunnable", camera.getCameraName() + " OpenAudio end , open result = " + result);
        mes.arg1 = 10011;
      }
      else
      {
        LogUtil.info("AudioRunnable", camera.getCameraName() + " CloseAudio start");
        result = FosSdkJNI.CloseAudio(camera.getLoginHandle(), 1500);
        LogUtil.info("AudioRunnable", camera.getCameraName() + " CloseAudio end , close result = " + result);
        mes.arg1 = 10012;
      }
      
      // With no Handler, the result is only logged.
      if (handler != null)
      {
        mes.what = result;
        handler.sendMessage(mes);
      }
    }
  }
}
