/*
 * Static helpers that read device and app facts: the version code and name of a fixed package
 * name, the display size and density, and the free bytes on external storage. The version helpers
 * return 0 or "" when the package is not found. The screen helper returns zeros when reading
 * metrics fails.
 */
package com.zendevo.cloudipc.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * @ClassName: DeviceInfo 
 * @Description: 终端设备信息
 */
public class DeviceInfo {

    /**
     * 获取当前应用的版本码
     * 
     * @param ctx
     *            应用上下文
     * @return int 版本号,返回0表示出错
     */
    public static int getVersionCode(Context ctx) {
        // The lookup uses this fixed package name, not ctx.getPackageName(), so it returns 0 when
        // no package with that name is installed.
        String packageName = "com.ipc.ipcamera.thom";
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用版本名称
     * 
     * @param ctx
     * @return 版本名称,出错时返回空字符串
     */
    public static String getVersionName(Context ctx) {
        String packageName = "com.ipc.ipcamera.thom";
        // Stays empty if the package lookup throws.
        String versionName = "";
        try {
            versionName = ctx.getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取屏幕的宽度和高度
     * 
     * @return 长度为4的int数组， 前两个元素是width和height，后两个元素是xdpi和ydpi（横向和竖向的一英寸之间的像素点个数）
     */
    public static int[] getScreenSize(Activity activity) {
        // Slots stay 0 if any call below throws, e.g. {0, 0, 0, 0} on failure.
        int[] size = new int[4];
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            size[0] = dm.widthPixels;
            size[1] = dm.heightPixels;
            // The dpi values are floats truncated toward zero, e.g. 403.4 becomes 403.
            size[2] = (int) dm.xdpi;
            size[3] = (int) dm.ydpi;
        } catch (Throwable t) {

        }
        return size;
    }

    /** 
     * 获取存储卡的可用容量 
     *  
     * @return 可用容量的byte数 
     */  
    @SuppressLint("NewApi")
	public static long getAvailableStorage(){
        File path = Environment.getExternalStorageDirectory();  
        StatFs sf = new StatFs(path.getPath());  
        long blockSize = 0;
        // API 18 and later report bytes directly. Older versions multiply available blocks by
        // block size in long arithmetic, e.g. 1000 × 4096 = 4,096,000 bytes, with no int overflow
        // because blockSize is a long.
        if (Build.VERSION.SDK_INT >= 18) {
        	return sf.getAvailableBytes();
        } else {
            // 获取单个数据块的大小(Byte)  
        	blockSize = sf.getBlockSize();  
        	long blockCount = sf.getAvailableBlocks();  
            long availableSpare = blockCount * blockSize;  
            return availableSpare;
        }
    }  
}
