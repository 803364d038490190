/*
 * Checks that a connected camera is usable and, if it is, registers it with the cloud service,
 * reporting each stage to a Handler. run() first calls checkDevice, which queries the device
 * through FosSdkJNI and fills the shared Camera with DDNS, P2P, device and product details. Only
 * when that check passes does run() post 1681 and call addCamera; otherwise it posts 1682.
 * addCamera sends the filled Camera to CloudApi.addDev and maps the reply's error code to exactly
 * one outcome message.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.daltavia.sdk.DDNSConfig;
import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.P2PInfo;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.command.ProductModels;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.UserRight;
import com.zendevo.cloudipc.util.CommonUtils;

import lib.json.CgiResult;
import lib.json.JsonException;

public class AddNewIpCameraRunnable
  implements Runnable
{
  /**
   * Chooses which optional queries checkDevice makes: 2 skips both DDNS and P2P, 0 does both, and
   * any other value does only the P2P lookup. The constructor's type argument replaces this
   * default.
   */
  private int checkMode = 2;
  private Context context;
  private Camera device;
  private Handler handler;
  
  public AddNewIpCameraRunnable(Context context, Handler handler, Camera device, int type)
  {
    this.handler = handler;
    this.device = device;
    this.context = context;
    this.checkMode = type;
  }
  
  private void addCamera()
  {
	  String result = CloudApi.addDev(context, device, null);

    // A null or empty reply is reported as 1244, the same code used for unparseable JSON and for
    // unknown error codes.
    if (TextUtils.isEmpty(result))
    {
      this.sendEmpty(1244);
      LogUtil.verbose("AddNewIPCameraRunnable","云服务返回的数据内容为空");
      return;
    }
    
    try
    {
      CgiResult cgiResult = new CgiResult(result);
      String errCode = cgiResult.getString("errorCode");
      String erroDetails = cgiResult.isNull("failureDetails") ? "" : cgiResult.getString("failureDetails");
      LogUtil.debug("AddNewIPCameraRunnable", "errCode=" + errCode + ";failureDetails=" + erroDetails);
      // An empty errorCode means success. The branches below match by substring, so the first code
      // that errorCode contains wins, in the order written.
      if (errCode.equals(""))
      {
        CgiResult dataObj = cgiResult.getObject("data");
        String newDeviceId = dataObj.getString("id");
        // The cloud's new device id is stored through setDeviceId.
        device.setDeviceId(newDeviceId);
        this.sendEmpty(1243);
      }
      else if (errCode.contains("009999"))
      {
        this.sendEmpty(1270);
      }
      else if (errCode.contains("000006"))
      {
        this.sendEmpty(1248);
      }
      else if (errCode.contains("000066"))
      {
        this.sendEmpty(1390);
      }
      else if (errCode.contains("000099"))
      {
        this.sendEmpty(1256);
      }
      else if (errCode.contains("030010"))
      {
        this.sendEmpty(1320);
      }
      else if (errCode.contains("030020"))
      {
        this.sendEmpty(1321);
      }
      else if (errCode.contains("030030"))
      {
        this.sendEmpty(1322);
      }
      else if (errCode.contains("030031"))
      {
        this.sendEmpty(1323);
      }
      else if (errCode.contains("030040"))
      {
        this.sendEmpty(1324);
      }
      else if (errCode.contains("030041"))
      {
        this.sendEmpty(1325);
      }
      else if (errCode.contains("030031"))
      {
        this.sendEmpty(1323);
      }
      else if (errCode.contains("020040"))
      {
        this.sendEmpty(1304);
      }
      else if (errCode.contains("020042"))
      {
        this.sendEmpty(1389);
      }
      else
      {
        this.sendEmpty(1244);
      }
    }
    catch (JsonException e)
    {
      LogUtil.error("AddNewIPCameraRunnable", e.getMessage());
      this.sendEmpty(1244);
    }
  }
  
  public boolean checkDevice(Camera target)
  {
    boolean isValid = false;
    // Any user right other than ADMIN fails before any SDK call is made, so run() posts 1682.
    if (target.getUserRight() != UserRight.ADMIN)
    {
      return isValid;
    }
    
    if (2 != checkMode)
    {
      if (checkMode == 0)
      {
        DDNSConfig config = new DDNSConfig();
        int ddnsCode = FosSdkJNI.GetDDNSConfig(target.getLoginHandle(), 1500, config);
        if (ddnsCode == 0)
        {
          this.applyDdnsConfig(config, target);
        }
      }
      
      // The P2P uid is fetched only when the camera has no unique name yet, so a name set earlier
      // is kept.
      if (TextUtils.isEmpty(target.getUniqueName()))
      {
        P2PInfo p2pInfo = new P2PInfo();
        int p2pCode = FosSdkJNI.GetP2PInfo(target.getLoginHandle(), 1500, p2pInfo);
        if ((p2pCode == 0) && (p2pInfo != null)) {
          target.setUniqueName(p2pInfo.uid);
        }
      }
    }
    
    DevInfo devInfo = new DevInfo();
    int infoCode = FosSdkJNI.GetDevInfo(target.getLoginHandle(), 1500, devInfo);
    if (infoCode == 0)
    {
      // applyDevInfo must run first, because it sets the model from productName and the else
      // branch below reads that model through getModel.
      this.applyDevInfo(devInfo, target);
      String PTZPattern = "(\\d{2,}|[2-9])\\.\\d+\\.\\d+\\.\\d+(_[pP]\\d+)?";
      if (devInfo.firmwareVer.matches(PTZPattern))
      {
        ProductAllInfo allInfo = new ProductAllInfo();
        int allCode = FosSdkJNI.GetProductAllInfo(target.getLoginHandle(), 1500, allInfo);
        // If this query fails, the camera is rejected even though its device info has already been
        // written into it.
        if (allCode == 0)
        {
          target.setProductInfo(allInfo);
          this.updateStatus(target);
          isValid = true;
        }
      }
      else
      {
        target.setProductInfo(ProductModels.getProductInfo(target.getModel()));
        this.updateStatus(target);
        isValid = true;
      }
    }
    
    return isValid;
  }
  
  private void updateStatus(Camera target)
  {
    if (CommonUtils.isReserve0Enabled(target)) {
      target.setChannelCount(1);
    } else {
      target.setChannelCount(0);
    }
  }
  
  private void applyDevInfo(DevInfo devInfo, Camera target)
  {
    target.setDevInfo(devInfo);
    target.setModel(devInfo.productName);
    target.setCameraName(devInfo.devName);
    target.setMac(devInfo.mac);
  }
  
  private void applyDdnsConfig(DDNSConfig config, Camera target)
  {
    // Applies only when DDNS is enabled (isEnable == 1). Server 0 uses the factory host name and
    // any other value uses the user's host name; in both cases the DDNS port is copied from the
    // camera's HTTP port.
    if ((config != null) && (config.isEnable == 1))
    {
      if (config.ddnsServer == 0) {
        target.setDdnsHost(config.factoryDDNS);
      } else {
        target.setDdnsHost(config.hostName);
      }
      target.setDdnsPort(target.getHttpPort());
    }
  }
  
  private void sendEmpty(int what)
  {
    if (this.handler != null) {
      this.handler.sendEmptyMessage(what);
    }
  }
  
  @Override
  public void run()
  {
    // 1681 is posted before the cloud call, so the listener receives it ahead of whatever outcome
    // addCamera sends.
    if (this.checkDevice(this.device))
    {
      sendEmpty(1681);
      addCamera();
    }
    else
    {
      sendEmpty(1682);
    }
  }
}
