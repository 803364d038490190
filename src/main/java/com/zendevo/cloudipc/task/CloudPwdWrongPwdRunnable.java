/*
 * Delivers PWD_ERR to the owning task's callback; it is posted only when the cloud error code
 * equals 020030.
 */
package com.zendevo.cloudipc.task;

class CloudPwdWrongPwdRunnable
  implements Runnable
{
  final ChangeCloudPwdRunnable runnable;
  
  CloudPwdWrongPwdRunnable(ChangeCloudPwdRunnable changeCloudPwdRunnable)
  {
    this.runnable = changeCloudPwdRunnable;
  }
  
  public void run()
  {
    this.runnable.callback.onResult(CloudPwdResult.PWD_ERR);
  }
}
