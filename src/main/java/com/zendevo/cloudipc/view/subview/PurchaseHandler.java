/*
 * Closes the cloud-recording purchase page after showing a message that matches the result. Codes
 * 1244, 1248 and 1256 share the login-failure text, 1392 to 1394 each report a grant id problem,
 * and 1828 and 1829 report activation success or failure. The page is held weakly. Every message
 * that arrives while the page exists is passed on to SafeHandler after the switch.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class PurchaseHandler extends SafeHandler {
    public PurchaseHandler(MessageListener callback, PurchaseCloudRecording opt) {
        super(callback);
        recordingRef = new WeakReference(opt);
    }

    private WeakReference recordingRef;

    @Override
    public void handleMessage(Message msg) {
        PurchaseCloudRecording recording = (PurchaseCloudRecording) recordingRef.get();
        if (recording == null) {
            return;
        }
        switch (msg.what) {
            case 1244:
            case 1248:
            case 1256:
                ToastUtil.show(recording, R.string.s_login_fail);
                recording.finish();
                break;

            case 1393:
                ToastUtil.show(recording, R.string.permission_grantid_not_match);
                recording.finish();
                break;

            case 1394:
                ToastUtil.show(recording, R.string.permission_grantid_cannot_active);
                recording.finish();
                break;

            case 1392:
                ToastUtil.show(recording, R.string.permission_grantid_not_exists);
                recording.finish();
                break;

            case 1166:
                // 1166 and 1167 act only when the message activation alone is pending. While
                // recording activation is also pending, they leave the page open for another
                // result to close it.
                if ((!recording.recordingPending) && (recording.messagePending)) {
                    ToastUtil.show(recording, R.string.activing_succ);
                    recording.finish();
                }
                break;

            case 1167:
                if (!recording.recordingPending && recording.messagePending) {
                    ToastUtil.show(recording, R.string.activing_fail);
                    recording.finish();
                }
                break;

            case 1828:
                ToastUtil.show(recording, R.string.activing_succ);
                recording.finish();
                break;

            case 1829:
                ToastUtil.show(recording, R.string.activing_fail);
                recording.finish();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
