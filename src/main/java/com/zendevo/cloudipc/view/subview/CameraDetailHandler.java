/*
 * Dispatches messages for the live camera screen by their what code, driving
 * MyCameraDetailActivity's views and camera state. The activity is held weakly, so a message that
 * arrives after the activity is collected is dropped before it reaches the SafeHandler superclass.
 * Snapshot cases either write the cached AppState.snapshotBitmap directly or hand the work to
 * SnapPictureSaveTask or SnapPictureTask on the shared thread pool. Session-ending codes post 1623
 * to the activity's uiHandler, which opens the login screen.
 */
package com.zendevo.cloudipc.view.subview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.daltavia.sdk.DevInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.callback.MessageListener;
import com.zendevo.cloudipc.callback.SafeHandler;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.view.LoginActivity;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class CameraDetailHandler extends SafeHandler {
    public CameraDetailHandler(MessageListener callback, MyCameraDetailActivity act) {
        super(callback);
        activityRef = new WeakReference(act);
    }

    private WeakReference activityRef;

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        final MyCameraDetailActivity activity = (MyCameraDetailActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // The superclass sees every message first, before the switch below acts on it.
        super.handleMessage(msg);
        int msgId = msg.what;
        switch (msgId) {
            case 1109:
                // msg.arg1 is an index into AppState.cameraList. A different index always
                // switches; the same index switches again only when that camera is not recording.
                // For example, a current index of 2 and an arg1 of 2 while recording leave the
                // stream alone.
                int index = activity.findCameraIndex();
                if (msg.arg1 != index) {
                    activity.switchCamera(AppState.cameraList.get(msg.arg1));
                } else if (!activity.camera.isRecording()) {
                    activity.switchCamera(AppState.cameraList.get(msg.arg1));
                }
                break;

            case 1120:
                activity.loading.setVisibility(View.GONE);
                activity.netFlow.setVisibility(View.VISIBLE);
                // setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable to clear the placeholder.
                if (Build.VERSION.SDK_INT < 16) {
                    activity.surfaceView.setBackgroundDrawable(null);
                } else {
                    activity.surfaceView.setBackground(null);
                }
                activity.controlsReady = true;
                // Removing before posting leaves exactly one pending stateRunnable, which then
                // runs at once.
                activity.uiHandler.removeCallbacks(activity.stateRunnable);
                activity.uiHandler.postDelayed(activity.stateRunnable, 0L);
                activity.camera.setRecording(true);
                activity.camera.setOnline(true);
                activity.setControlsEnabled(true);
                if (activity.audioOpened) {
                    activity.startTalk();
                }
                activity.liveVideoFrame.setAllowScaleOperate(true);
                // The cover image path is frame cache dir + mac + ".jpg", e.g.
                // ".../00A0B0C0D0E8.jpg" for a camera with that MAC. getFrameCacheDir() must end
                // with a separator.
                if (AppState.snapshotBitmap != null) {
                    LogUtil.info("MyCameraDetailActivity", "saveBmp2file ");
                    BitmapUtil.saveBitmapAsJpeg(AppState.snapshotBitmap,
                            activity.getFrameCacheDir() + activity.camera.getMac() + ".jpg");
                } else {
                    // Without a cached bitmap, the SDK writes the cover frame itself on a worker
                    // thread, which keeps the blocking call off this handler's thread.
                    String imagePath = activity.getFrameCacheDir() + activity.camera.getMac() + ".jpg";
                    AppState.threadPool.execute(new SnapPictureSaveTask(this, imagePath));
                }
                break;

            case 1122:
                // Without a cached bitmap, SnapPictureTask takes the snapshot on the pool and
                // replies with arg1 10016. With a cached bitmap, the JPEG is written here on this
                // handler's thread and snapshotInProgress is cleared at once.
                if (AppState.snapshotBitmap == null) {
                    String imagePath = activity.getImageDirectory() + activity.getSnapshotFileName();
                    AppState.threadPool.execute(new SnapPictureTask(this, imagePath, activity));
                } else {
                    BitmapUtil.saveBitmapAsJpeg(AppState.snapshotBitmap,
                            activity.getImageDirectory() + activity.getSnapshotFileName());
                    activity.snapshotInProgress = false;
                    ToastUtil.show(activity, R.string.live_video_snap_succ);
                }
                break;

            case 10086:
                String flowValue = FileUtil.formatFileSize(activity.surfaceView.getCurrFlowValue());
                activity.netFlowSpeed.setText(flowValue);
                break;

            case 10087:
                // Each 10087 flips the rec indicator, so a stream of these messages makes it
                // blink.
                if (activity.rec.isShown()) {
                    activity.rec.setVisibility(View.INVISIBLE);
                } else {
                    activity.rec.setVisibility(View.VISIBLE);
                }
                break;

            case 1124:
                // Case 1124 only refreshes the cover image, and only when a cached bitmap exists.
                if (AppState.snapshotBitmap != null) {
                    BitmapUtil.saveBitmapAsJpeg(AppState.snapshotBitmap,
                            activity.getFrameCacheDir() + activity.camera.getMac() + ".jpg");
                }
                break;

            case 1723:
                activity.onLoginSuccess();
                break;

            case 1720:
            case 1292:
            case 1293:
            case 1294:
                // These codes are ignored while activityActive is false; otherwise the camera is
                // marked uninitialised.
                if (activity.activityActive) {
                    if (activity.mImgReddot.getVisibility() != View.VISIBLE) {
                        activity.mImgReddot.setVisibility(View.GONE);
                    }
                    activity.camera.setInitialized(false);
                }
                break;

            case 1721:
                if (activity.activityActive) {
                    // For an unbound camera with auto-update set, the update dialog is shown; for
                    // a bound camera, the stored DevInfo is cleared.
                    if (!activity.camera.isBound()) {
                        if (activity.camera.isAutoUpdate()) {
                            activity.showUpdateDialog();
                            activity.camera.setInitialized(true);
                            activity.camera.setBound(false);
                        }
                    } else {
                        activity.camera.setDevInfo((DevInfo) null);
                    }
                }

                break;

            case 1140:
                activity.imageVideo.setSelected(true);
                activity.video.setEnabled(true);
                activity.imageVideo.setEnabled(true);
                // The recording flag follows 1140 and 1141; only 1140 also re-enables the video
                // controls.
                activity.recording = true;
                break;

            case 1141:
                activity.imageVideo.setSelected(false);
                activity.recording = false;
                break;

            case 1390:
                ToastUtil.show(activity, R.string.fs_system_upgrade);
                break;

            case 1125:
                activity.onConnectFailed();
                break;

            case 1320:
            case 1321:
            case 1323:
            case 1324:
            case 1325:
                // The saved session and the push service are stopped right away, but navigation
                // waits 2000 ms through message 1623. Nothing is scheduled if uiHandler is null.
                UserSession.getInstance().clear(activity);
                CommonUtils.stopPushService();
                if (activity.uiHandler != null) {
                    activity.uiHandler.sendEmptyMessageDelayed(1623, 2000L);
                }
                break;

            case 1623:
                // Opens the login screen and finishes this activity, so back cannot return to it.
                activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
                activity.finish();
                break;

            default:
                break;
        }
    }
}
