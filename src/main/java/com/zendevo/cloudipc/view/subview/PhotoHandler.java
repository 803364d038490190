/*
 * Applies UI messages to PhotoActivity: 1100 and 1101 show the operation bar, 1107 and 1108 hide
 * and show the share button, and 1106 opens PhotoBrowserActivity. The activity is held weakly, so
 * queued messages do not keep it alive. Once the activity is collected, messages are dropped
 * without reaching super.handleMessage.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.view.subview.photo.PhotoBrowserActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

class PhotoHandler extends Handler {
    PhotoHandler(PhotoActivity act) {
        activityRef = new WeakReference(act);
    }

    private WeakReference activityRef;

    @SuppressWarnings({"unchecked"})
    @Override
    public void handleMessage(Message msg) {
        PhotoActivity acitivty = (PhotoActivity) activityRef.get();
        if (acitivty == null) {
            return;
        }
        switch (msg.what) {
            case 1100:
            case 1101:
                acitivty.operationBar.setVisibility(View.VISIBLE);
                break;

            case 1106:
                HashMap<String, Object> params = new HashMap<>();
                params.put("ipc_dir", acitivty.ipcDir);
                // msg.obj must be the File to show; the browser also receives the activity's
                // ipcDir under the key ipc_dir.
                params.put("current_photo", (File) msg.obj);
                ActivityUtils.startActivityWithExtras(acitivty, PhotoBrowserActivity.class, false, params);
                break;

            case 1107:
                acitivty.shareButton.setVisibility(View.GONE);
                break;

            case 1108:
                acitivty.shareButton.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
