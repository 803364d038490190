/*
 * Delivers FAIL to the owning task's callback after a null or empty cloud reply, the same value
 * used for a parse error.
 */
package com.zendevo.cloudipc.task;

class CloudPwdNoResponseRunnable
  implements Runnable
{
  final ChangeCloudPwdRunnable runnable;
  
  CloudPwdNoResponseRunnable(ChangeCloudPwdRunnable changeCloudPwdRunnable)
  {
    this.runnable = changeCloudPwdRunnable;
  }
  
  public void run()
  {
    this.runnable.callback.onResult(CloudPwdResult.FAIL);
  }
}
