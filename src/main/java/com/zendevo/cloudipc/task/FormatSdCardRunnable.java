/*
 * Formats a camera's SD card by sending a CGI command through FosSdkJNI.CallCGIRaw and reading the
 * text reply. The reply must contain <result>0</result>; the number inside <formatResult> is then
 * posted as the message's what. Any failure posts -2 instead. Every message carries arg1 10242 and
 * the Camera in obj, so the receiver can tell which camera it concerns.
 */
package com.zendevo.cloudipc.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.command.CgiCommands;
import com.zendevo.cloudipc.model.Camera;

public class FormatSdCardRunnable
  implements Runnable
{
  private Camera camera = null;
  private Handler handler = null;
  
  private final String tag = "FormatSDCardRunnable";
  
  public FormatSdCardRunnable(Camera camera, Handler handler)
  {
    this.camera = camera;
    this.handler = handler;
  }
  
  public void run()
  {
    formatSdCard(camera);
  }
  
  private void formatSdCard(Camera camera)
  {
    String cmd = CgiCommands.buildFormatSdCard(camera);
    LogUtil.debug("FormatSDCardRunnable", camera.getCameraName() + ":  " + cmd);
    // An empty command ends the task without posting anything.
    if (TextUtils.isEmpty(cmd)) {
      return;
    }
    
    StrData sd = new StrData();
    Integer count = new Integer(-1);
    FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), cmd, sd, count, 1500);
    LogUtil.debug("FormatSDCardRunnable", sd.str);
    if ((sd.str == null) || (sd.str.equals("")))
    {
      sendResult(-2, 10242);
      return;
    }
    
    String response = sd.str;
    LogUtil.info("FormatSDCardRunnable", response);
    
    // Tags are located with indexOf rather than an XML parser, so the first occurrence of each tag
    // is used.
    int firResultIndex = response.indexOf("<result>");
    int lastResultIndex = response.indexOf("</result>");
    if ((firResultIndex >= 0) && (lastResultIndex >= 0))
    {
      if (!response.substring(firResultIndex + "<result>".length(), lastResultIndex).equals("0"))
      {
        sendResult(-2, 10242);
        return;
      }
    }
    else
    {
      sendResult(-2, 10242);
      return;
    }
    
    int firFormatResultIndex = response.indexOf("<formatResult>");
    int lastFormatResultIndex = response.indexOf("</formatResult>");
    if ((firFormatResultIndex >= 0) && (lastFormatResultIndex >= 0))
    {
      // For "<result>0</result><formatResult>1</formatResult>" this posts what = 1. A non-numeric
      // value makes parseInt throw NumberFormatException.
      String resultStr = response.substring(firFormatResultIndex + "<formatResult>".length(), lastFormatResultIndex);
      sendResult(Integer.parseInt(resultStr), 10242);
    }
    else
    {
      sendResult(-2, 10242);
    }
  }
  
  /**
   * Sends through the handler without a null check, so a Handler must be supplied.
   */
  private void sendResult(int resultType, int what)
  {
    Message handlerMsg = Message.obtain();
    handlerMsg.arg1 = what;
    handlerMsg.what = resultType;
    handlerMsg.obj = camera;
    handler.sendMessage(handlerMsg);
  }
}
