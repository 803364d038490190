/*
 * Delivers FAIL to the owning task's callback when the reply held an unknown error code or failed
 * to parse.
 */
package com.zendevo.cloudipc.task;

class CloudPwdErrorRunnable
  implements Runnable
{
  final ChangeCloudPwdRunnable runnable;
  
  CloudPwdErrorRunnable(ChangeCloudPwdRunnable changeCloudPwdRunnable)
  {
    this.runnable = changeCloudPwdRunnable;
  }
  
  public void run()
  {
    this.runnable.callback.onResult(CloudPwdResult.FAIL);
  }
}
