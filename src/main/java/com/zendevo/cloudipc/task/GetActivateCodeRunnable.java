/*
 * Requests an activation code for an account from the cloud and turns the reply into a message for
 * its own ActivateCodeHandler, which shows the matching toast. The handler is created in the
 * constructor, so the task must be constructed on a thread that has a Looper. The toasts appear on
 * that thread, while run() makes the network call on whatever thread executes it.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

import lib.json.CgiResult;
import lib.json.JsonException;

public class GetActivateCodeRunnable
  implements Runnable
{
  final String tag = "GetActivateCodeRunnable";
  
  String account;
  Context context;
  private ActivateCodeHandler handler;
  private boolean active = true;
  
  public GetActivateCodeRunnable(String account, Context context)
  {
    this.account = account;
    this.context = context;
    this.handler = new ActivateCodeHandler(context);
  }
  
  public void run()
  {
    String result = CloudApi.getAuthCode(context, account);
    // Returns without reporting anything when the task is inactive or has no handler.
    if ((!active) || (handler == null))
    {
      return;
    }
    
    if ((result != null) && (!"".equals(result)))
    {
      try
      {
        CgiResult cgiResult = new CgiResult(result);
        String errorCode = cgiResult.getString("errorCode");
        // An empty errorCode means success (1243). Each later check matches a substring and
        // returns, so the first match wins.
        if (errorCode.equals(""))
        {
          handler.sendEmptyMessage(1243);
          return;
        }
        if (errorCode.contains("009999"))
        {
          LogUtil.debug("GetActivateCodeRunnable", "该api不存在或者未实现");
          handler.sendEmptyMessage(1270);
          return;
        }
        if (errorCode.contains("000006"))
        {
          LogUtil.debug("GetActivateCodeRunnable", "请求参数错误");
          handler.sendEmptyMessage(1248);
          return;
        }
        if (errorCode.contains("000066"))
        {
          handler.sendEmptyMessage(1390);
          return;
        }
        if (errorCode.contains("000099"))
        {
          LogUtil.debug("GetActivateCodeRunnable", "系统错误");
          handler.sendEmptyMessage(1256);
          return;
        }
        if (errorCode.contains("020010"))
        {
          LogUtil.debug("GetActivateCodeRunnable", "username not exists");
          handler.sendEmptyMessage(1300);
          return;
        }
        if (errorCode.contains("020080"))
        {
          LogUtil.debug("GetActivateCodeRunnable", "username not exists");
          handler.sendEmptyMessage(1309);
          return;
        }
        // Unmatched codes and a null or empty reply both post 1240, while bad JSON posts 1244;
        // ActivateCodeHandler shows the same error toast for both.
        LogUtil.debug("GetActivateCodeRunnable", "other returnCode = " + errorCode);
        handler.sendEmptyMessage(1240);
      }
      catch (JsonException e)
      {
        LogUtil.error("GetActivateCodeRunnable", e.getMessage());
        handler.sendEmptyMessage(1244);
      }
    }
    else
    {
      handler.sendEmptyMessage(1240);
    }
  }
}
