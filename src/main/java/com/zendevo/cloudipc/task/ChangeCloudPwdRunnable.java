/*
 * Changes the cloud account password through CloudApi and reports the outcome to a
 * CloudPwdCallback through AppState.mainHandler. An empty errorCode stores the returned session
 * fields in UserSession and posts CloudPwdSuccessRunnable. Code 020030 posts
 * CloudPwdWrongPwdRunnable, and any other code or an exception posts CloudPwdErrorRunnable. A null
 * or empty reply posts CloudPwdNoResponseRunnable, but only when a callback is set. Each posted
 * runnable reads the callback field back from this object.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.UserSession;

import lib.json.CgiResult;
import lib.json.JsonException;

public class ChangeCloudPwdRunnable
  implements Runnable
{
  private String account;
  private String password;
  /**
   * Package-private so that the posted result runnables can reach it.
   */
  CloudPwdCallback callback;
  private Context context;
  
  public ChangeCloudPwdRunnable(Context context, String account, String password, CloudPwdCallback callback)
  {
    this.context = context;
    this.account = account;
    this.password = password;
    this.callback = callback;
  }
  
  public void run()
  {
    String result = CloudApi.changeCloudPassword(context, account, this.password);
    if ((result != null) && (!result.equals("")))
    {
      try
      {
        CgiResult cgiResult = new CgiResult(result);
        // the response carries session tokens, so only the error code is logged
        LogUtil.debug("ChangeCloudPwd", "errorCode=" + (cgiResult.isNull("errorCode") ? "" : cgiResult.getString("errorCode")));
        if (cgiResult.getString("errorCode") != null)
        {
          if (TextUtils.isEmpty(cgiResult.getString("errorCode")))
          {
            CgiResult data = cgiResult.getObject("data");
            try
            {
              // Missing fields default to an empty string, or to -1 for expiresIn. rememberMe is
              // cleared before the session is saved.
              String refreshToken = data.isNull("refreshToken") ? "" : data.getString("refreshToken");
              String accessToken = data.isNull("accessToken") ? "" : data.getString("accessToken");
              int expiresIn = data.isNull("expiresIn") ? -1 : data.getInt("expiresIn");
              String openId = data.isNull("openId") ? "" : data.getString("openId");
              
              UserSession us = UserSession.getInstance();
              us.setArea(refreshToken);
              us.setPhone(accessToken);
              us.setLoginType(expiresIn);
              us.setPassword(openId);
              us.setRememberMe(false);
              us.saveToPreferences(context);
            }
            catch (JsonException e) {}
            Handler handler = AppState.mainHandler;
            handler.post(new CloudPwdSuccessRunnable(this));
            return;
          }
          // Matched exactly, unlike the substring checks used elsewhere in these tasks.
          if (cgiResult.getString("errorCode").equals("020030"))
          {
            Handler handler = AppState.mainHandler;
            handler.post(new CloudPwdWrongPwdRunnable(this));
            return;
          }
        }
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
      // Reached for any non-empty error code other than 020030, and after any exception.
      Handler handler = AppState.mainHandler;
      handler.post(new CloudPwdErrorRunnable(this));
    }
    else if (this.callback != null)
    {
      Handler handler = AppState.mainHandler;
      handler.post(new CloudPwdNoResponseRunnable(this));
    }
  }
}
