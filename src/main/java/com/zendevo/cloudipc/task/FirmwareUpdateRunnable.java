/*
 * Asks the cloud for newer firmware for a camera and reports the answer to a Handler. The
 * constructor captures the camera's DevInfo and hardware version string. run() parses the DevInfo
 * version strings into integer fields, then requestFirmwareUpdate passes those fields to
 * CloudApi.getLatestFirmWare and maps the reply to a message. A non-empty firmware list is posted
 * as 1721 with the list in obj. A missing list or code 010011 gives 1720, an empty list gives
 * 1722, and other errors give their own codes or 1244.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltavia.sdk.DevInfo;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

import lib.json.CgiResult;
import lib.json.FirmwareCheckResult;

public class FirmwareUpdateRunnable
  implements Runnable
{
  private DevInfo devInfo = null;
  private Handler handler = null;
  private String productName = "";
  private String hardwareVersion;
  /**
   * Filled by parseVersions from the four dot-separated parts of hardwareVer; any part not reached
   * because of a parse error stays 0.
   */
  private int hardwareMajor = 0;
  private int hardwareMinor = 0;
  private int hardwareRevision = 0;
  private int hardwareBuild = 0;
  
  /**
   * Taken from parts 0, 2 and 3 of firmwareVer; part 3 may end in _P or _p followed by the patch
   * number.
   */
  private int firmwareMajor = 0;
  private int firmwareRevision = 0;
  private int firmwareBuild = 0;
  private int firmwarePatch = 0;
  private Context context;
  
  public FirmwareUpdateRunnable(Context context, Camera camera, Handler handler)
  {
    this.devInfo = camera.getDevInfo();
    this.handler = handler;
    this.context = context;
    this.hardwareVersion = camera.getHardwareVersion();
  }
  
  
  @Override
  public void run()
  {
    parseVersions();
  }
  
  private void parseVersions()
  {
    productName = devInfo.productName;
    String hardwareVer = devInfo.hardwareVer;
    try
    {
      // Parts are assigned in order, so an error stops the parse midway. For "1.2", major and
      // minor become 1 and 2, index 2 throws, and revision, build and every firmware field stay 0.
      String[] hardwareVerArray = hardwareVer.split("\\.");
      hardwareMajor = Integer.parseInt(hardwareVerArray[0]);
      hardwareMinor = Integer.parseInt(hardwareVerArray[1]);
      hardwareRevision = Integer.parseInt(hardwareVerArray[2]);
      hardwareBuild = Integer.parseInt(hardwareVerArray[3]);
      
      String firmwareVer = devInfo.firmwareVer;
      String[] firmwareVerArray = firmwareVer.split("\\.");
      firmwareMajor = Integer.parseInt(firmwareVerArray[0]);
      firmwareRevision = Integer.parseInt(firmwareVerArray[2]);
      // "5_P3" gives build 5 and patch 3, while plain "5" gives build 5 and patch 0. A part with
      // an underscore but no _P or _p leaves index at -1, so substring throws and both values stay
      // 0.
      if (firmwareVerArray[3].contains("_"))
      {
        int index = firmwareVerArray[3].indexOf("_P");
        if (index == -1) {
          index = firmwareVerArray[3].indexOf("_p");
        }
        firmwareBuild = Integer.parseInt(firmwareVerArray[3].substring(0, index));
        firmwarePatch = Integer.parseInt(firmwareVerArray[3].substring(index + 2));
      }
      else
      {
        firmwareBuild = Integer.parseInt(firmwareVerArray[3]);
        firmwarePatch = 0;
      }
    }
    catch (Exception e)
    {
      LogUtil.error("FirmwareUpdateRunnable", e.getMessage());
    }
    requestFirmwareUpdate();
  }
  
  private void requestFirmwareUpdate()
  {
	  String result = CloudApi.getLatestFirmWare(context, this.productName, this.hardwareMajor, this.hardwareRevision, this.hardwareBuild, this.firmwareMajor, this.firmwareRevision, this.firmwareBuild, this.firmwarePatch , this.hardwareVersion);
    // A null or empty reply is reported as 1240, unlike the 1244 used for unknown error codes and
    // exceptions.
    if (TextUtils.isEmpty(result))
    {
      LogUtil.error("FirmwareUpdateRunnable", "云服务返回的数据内容为null");
      this.sendEmpty(1240);
    }
    else
    {
      try
      {
        CgiResult cgiResult = new CgiResult(result);
        
        String errCode = cgiResult.getString("errorCode");
        String erroDetails = cgiResult.isNull("failureDetails") ? "" : cgiResult.getString("failureDetails");
        LogUtil.debug("FirmwareUpdateRunnable", "errCode=" + errCode + ";failureDetails=" + erroDetails);
        if (errCode.equals(""))
        {
          // A missing list on success is reported as 1720, the same code used for 010011 below.
          if (cgiResult.isNull("firmwareList"))
          {
            LogUtil.info("FirmwareUpdateRunnable", "当前是最新的固件版本。");
            this.sendEmpty(1720);
          }
          else
          {
            FirmwareCheckResult arrays = cgiResult.getArray("firmwareList");
            LogUtil.info("FirmwareUpdateRunnable", "data length =" + arrays.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
            if ((arrays != null) && (arrays.length() > 0))
            {
              // arg2 carries the hardware minor version, which is not sent in the cloud request,
              // so the receiver gets it only here.
              Message msg = new Message();
              msg.what = 1721;
              msg.obj = arrays;
              msg.arg1 = 0;
              msg.arg2 = this.hardwareMinor;
              this.sendMessage(msg);
            }
            else
            {
              LogUtil.info("FirmwareUpdateRunnable", "升级路径有误。");
              this.sendEmpty(1722);
            }
          }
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
        else if (errCode.contains("000005"))
        {
          this.sendEmpty(1247);
        }
        else if (errCode.contains("000006"))
        {
          this.sendEmpty(1248);
        }
        else if (errCode.contains("003301"))
        {
          this.sendEmpty(1263);
        }
        else if (errCode.contains("000099"))
        {
          this.sendEmpty(1256);
        }
        else if (errCode.contains("010120"))
        {
          this.sendEmpty(1292);
        }
        else if (errCode.contains("010121"))
        {
          this.sendEmpty(1293);
        }
        else if (errCode.contains("010122"))
        {
          this.sendEmpty(1294);
        }
        else if (errCode.contains("010123"))
        {
          this.sendEmpty(1295);
        }
        else if (errCode.contains("000066"))
        {
          this.sendEmpty(1390);
        }
        else if (errCode.contains("010011"))
        {
          this.sendEmpty(1720);
        }
        else
        {
          this.sendEmpty(1244);
        }
      }
      catch (Exception e)
      {
        LogUtil.error("FirmwareUpdateRunnable", e.getMessage());
        this.sendEmpty(1244);
      }
    }
  }
  
  private void sendEmpty(int what)
  {
    if (this.handler != null) {
      this.handler.sendEmptyMessage(what);
    }
  }
  
  private void sendMessage(Message msg)
  {
    if ((this.handler != null) && (msg != null)) {
      this.handler.sendMessage(msg);
    }
  }
}
