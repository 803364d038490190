/*
 * Worker-thread task that asks the SDK to open the camera's video with arguments 0 and 3000. It
 * logs before and after the call and sends the result code to the activity as message 10009.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;

class VideoOpenTask implements Runnable {
    VideoOpenTask(MyCameraDetailActivity act) {
        activity = act;
    }

    final MyCameraDetailActivity activity;

    @Override
    public void run() {
        String tag = "MyCameraDetailActivity";
        LogUtil.info(tag, "开始打开视频");
        int refCount = 0;
        int timeoutMSecond = 3000;
        int res = FosSdkJNI.OpenVideo(activity.camera.getLoginHandle(), refCount, timeoutMSecond);
        LogUtil.info(tag, "打开视频结束 ， 打开结果： " + res);
        activity.sendUiMessage(res, 10009, null);
    }
}
