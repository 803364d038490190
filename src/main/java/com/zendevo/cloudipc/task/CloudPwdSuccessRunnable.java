/*
 * Delivers SUCC to the owning task's callback once the new session has been saved to preferences.
 */
package com.zendevo.cloudipc.task;

class CloudPwdSuccessRunnable
  implements Runnable
{
  final ChangeCloudPwdRunnable runnable;
  
  CloudPwdSuccessRunnable(ChangeCloudPwdRunnable changeCloudPwdRunnable)
  {
    this.runnable = changeCloudPwdRunnable;
  }
  
  public void run()
  {
    this.runnable.callback.onResult(CloudPwdResult.SUCC);
  }
}
