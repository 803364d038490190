/*
 * Changes a camera's login user name and password in one SDK call and posts the raw return code to
 * a Handler. arg1 is set to 10030 so the receiver can tell this result apart from others. run()
 * holds the instance lock while changeUserNameAndPwd logs, calls FosSdkJNI and sends the message.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

public class ChangeUserNameAndPwdRunnable
  implements Runnable
{
  private Handler handler = null;
  private Camera camera = null;
  private String newName = "";
  private String newPassword = "";
  
  public ChangeUserNameAndPwdRunnable(Camera camera, Handler handler, String newName, String newPassword)
  {
    this.handler = handler;
    this.camera = camera;
    this.newName = newName;
    this.newPassword = newPassword;
  }
  
  private void changeUserNameAndPwd()
  {
    Message msg = null;
    // Passwords are masked in the log; only the old and new user names appear.
    LogUtil.debug("ChangeUserNameAndPwdRunnable", "msg.. what  encode_login name ：" + camera.getUsername());
    LogUtil.debug("ChangeUserNameAndPwdRunnable", "msg.. what  encode_login pass ：******");
    LogUtil.debug("ChangeUserNameAndPwdRunnable", "msg.. r what  encode_new Name ：" + newName);
    LogUtil.debug("ChangeUserNameAndPwdRunnable", "msg.. r what  encode_new Pwd ：******");
    
    // The current name and password are passed from getUsername and getPassword.
    int what = FosSdkJNI.ChangeUserNameAndPwdTogether(camera.getLoginHandle(), 1500, camera.getUsername(), newName, camera.getPassword(), newPassword);
    
    msg = Message.obtain();
    msg.what = what;
    LogUtil.debug("ChangeUserNameAndPwdRunnable", "msg.what    msg.what：" + msg.what);
    msg.arg1 = 10030;
    sendMessage(msg);
  }
  
  public void run()
  {
    // Locks only this instance, so separate instances can still run at the same time.
    synchronized (this)
    {
      changeUserNameAndPwd();
    }
  }
  
  private void sendMessage(Message msg)
  {
    // Without a Handler, the result is dropped.
    if ((this.handler != null) && (msg != null)) {
      this.handler.sendMessage(msg);
    }
  }
}
