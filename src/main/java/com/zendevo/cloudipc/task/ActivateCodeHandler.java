/*
 * Turns the result codes posted by GetActivateCodeRunnable into toasts on the thread whose Looper
 * this Handler was built on. Several failure codes share one error text, codes 1243, 1300, 1309
 * and 1390 each get their own string, and any other code shows nothing.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class ActivateCodeHandler
  extends Handler
{
  /**
   * Weak so that a queued message does not keep the Context alive; once the Context is collected,
   * get() yields null and that null is what reaches ToastUtil.
   */
  private WeakReference contextRef;
  
  ActivateCodeHandler(Context t)
  {
    this.contextRef = new WeakReference(t);
  }
  
  public void handleMessage(Message msg)
  {
    Context context = (Context)this.contextRef.get();
    switch (msg.what)
    {
    case 1240: 
    case 1244: 
    case 1248: 
    case 1256: 
    case 1270: 
      ToastUtil.showCentered(context, R.string.forgetpwd_request_valid_err);
      break;
    case 1243: 
      ToastUtil.showCentered(context, R.string.forgetpwd_request_valid_succ);
      break;
    case 1300: 
      ToastUtil.showCentered(context, R.string.forgetpwd_account_not_exists);
      break;
    case 1309: 
      ToastUtil.showCentered(context, R.string.s_account_not_activation);
      break;
    case 1390: 
      ToastUtil.show(context, R.string.fs_system_upgrade);
      break;
    }
    super.handleMessage(msg);
  }
}
