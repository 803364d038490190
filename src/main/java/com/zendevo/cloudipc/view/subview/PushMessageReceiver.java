/*
 * Keeps MessageActivity's warning list in step with pushed alarm broadcasts. A warning broadcast
 * is acted on only while tab 0 is showing and the activity either has no current camera or has one
 * whose MAC equals the broadcast's pushCurrentMacKey extra. Outside delete mode the warning
 * messages are reloaded at once. In delete mode a refresh is only flagged, and pinned items are
 * added to the shared check list.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.MediaItem;

/**
 * 消息广播接受者
 *
 * @ClassName: PushMessageReceiver
 */
class PushMessageReceiver extends BroadcastReceiver {
    final MessageActivity activity;

    PushMessageReceiver(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        if (intent != null && intent.getAction().equals("com.zendevo.cloudipc.action_system_msg_received") && MessageActivity.currentTab == 1) {// 只有在系统消息界面才需要刷新

        } else if (intent != null && intent.getAction().equals("com.zendevo.cloudipc.action_warning_msg_received") && (MessageActivity.currentTab == 0)) {
            if (activity.currentCamera == null || activity.currentCamera.getMac().equals(intent.getStringExtra(AppConstants.pushCurrentMacKey))) {
                // In delete mode the list is not reloaded, and refreshPending records that a
                // refresh is still owed.
                if (MessageActivity.deleteMode) { // 开始选择模式的时候请求要刷新
                    activity.refreshPending = true;
                    LogUtil.info("MessageActivity", "  currCam = null->" + (activity.currentCamera == null));
                    LogUtil.info("MessageActivity", "  Global.pushCamera = null->" + (AppState.selectedCameraInfo == null));
                    // Pinned items are collected only when both the current and the selected
                    // camera are known and share a MAC. Each entry is the subtitle, then the id,
                    // then a comma; for example, subtitle "cam" with id 17 gives "cam17,".
                    if (activity.currentCamera != null && AppState.selectedCameraInfo != null) {
                        LogUtil.info("MessageActivity", "  PushMsgReceiver currCam.getMAC()->" + activity.currentCamera.getMac());
                        LogUtil.info("MessageActivity", "  PushMsgReceiv   pushCam.getMAC()->" + AppState.selectedCameraInfo.getMac());
                        if (activity.currentCamera.getMac().equals(AppState.selectedCameraInfo.getMac())) {
                            if (activity.warnMessages != null) {
                                for (MediaItem alarm : activity.warnMessages) {
                                    if (alarm != null && alarm.isPinned()) {
                                        LogUtil.debug("MessageActivity", "  PushMsgReceiver alarm.getAlarmDate->" + alarm.getSubtitle());
                                        MessageActivity.currentCheckList.add(alarm.getSubtitle() + "" + alarm.getId() + ",");
                                    }
                                }
                            }
                        }
                    }
                } else { // 非选择模式
                    activity.reloadWarningMessages();
                }
            }
        }
    }
}
