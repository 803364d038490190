/*
 * Builds the camera list's rows from a list in which a null entry becomes the add-camera row, and
 * getItemViewType keeps the two layouts apart when rows are recycled. Each row's buttons carry
 * their camera as the view tag. onClick reads it back, stores it in AppState.currentCameraInfo and
 * opens the matching screen, or sends a code to the list's handler: 1003 to add a camera, 1080
 * when the Wi-Fi-only setting blocks live view, 1700 for a rename. Binding a camera row also
 * starts its state check, at most once per camera after each reload.
 */
package com.zendevo.cloudipc.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.NameValuePair;
import com.zendevo.cloudipc.view.subview.CloudVideoPlayActivity;
import com.zendevo.cloudipc.view.subview.MessageActivity;
import com.zendevo.cloudipc.view.subview.MyCameraDetailActivity;
import com.zendevo.cloudipc.view.subview.PhotoActivity;
import com.zendevo.cloudipc.view.subview.PurchaseCloudRecording;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The camera list's rows: one row per camera with its cover frame, name and online icon and the
 * buttons into live view, photos, messages, cloud playback, the cloud-recording purchase and
 * rename, then a last "add camera" row for the null entry that ends the list.
 */
public class CameraAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Set whenever the list is (re)loaded; the next bind starts one CameraStateTask per camera.
     */
    public static boolean needsInitialLoad = true;

    /**
     * Used to inflate rows, start activities and reach the database, resources and system
     * services.
     */
    Context context;

    /**
     * Holds the Camera entries, with null standing for the add-camera row; the adapter keeps the
     * caller's list itself, so the owner's changes show after notifyDataSetChanged.
     */
    private ArrayList cameras;

    /**
     * Gets the codes sent by onClick and rename; what each code does is decided by the handler's
     * owner.
     */
    private Handler handler;

    /**
     * Running CameraStateTasks by camera; each task removes its camera when it ends.
     */
    Map snapshotTasks = new HashMap();

    /**
     * Cameras whose state has been checked since needsInitialLoad was last set.
     */
    private Set checkedCameras = new HashSet();

    /**
     * A null list gives an empty view, since getCount returns 0 for it.
     */
    public CameraAdapter(Context c, ArrayList list, Handler handler, PullToRefreshListView listView) {
        context = c;
        cameras = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return cameras == null ? 0 : cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a camera row and type 1 the add-camera row; getItemViewType must return only
        // values below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is type 1, so a recycled add row is never handed to a camera position, or
        // the other way round.
        return getItem(position) == null ? 1 : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting null succeeds, so the add row is detected after the cast.
        Camera camera = (Camera) getItem(position);
        View view = convertView;
        if (camera == null) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ada_camera_add, null);
            }
            // Set on every bind, so a freshly inflated add row also gets the listener.
            view.findViewById(R.id.ll_add_camera).setOnClickListener(this);
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ada_camera, null);
        }
        ((TextView) view.findViewById(R.id.tv_cameraname)).setText(camera.getCameraName());
        // Kept in a variable because the state task started below is given this icon too.
        ImageView statusIcon = (ImageView) view.findViewById(R.id.iv_online);
        statusIcon.setBackgroundResource(camera.isOnline() ? R.drawable.video_online : R.drawable.video_offline);

        // The cover is the frame saved by live view under .FrameCache/<mac>.jpg.
        ImageView cover = (ImageView) view.findViewById(R.id.imgv_cameraframe);
        Bitmap bitmap = null;
        // With appFolder "/data/app/" and mac "AB12", this is "/data/app/.FrameCache/AB12.jpg"; no
        // separator is added before ".FrameCache", so appFolder must end with one.
        File coverFile = new File(AppState.appFolder + ".FrameCache" + File.separator + camera.getMac() + ".jpg");
        if (coverFile.exists()) {
            // decodeFile returns null for an unreadable file, and the row then falls back to the
            // default image.
            bitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
        }
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        } else {
            // Setting the default also clears a picture left over from the camera this recycled
            // row showed before.
            cover.setImageResource(R.drawable.default_back);
        }

        // The tag and listener are set on every bind, so on a recycled row a click reaches the
        // camera shown now, not the one shown before.
        int[] buttons = { R.id.imgbtn_cameraplay, R.id.btn_camera_photo, R.id.btn_camera_message,
                R.id.btn_camera_cloud, R.id.btn_camera_buy_cloud, R.id.btn_camera_rename };
        for (int i = 0; i < buttons.length; i++) {
            View button = view.findViewById(buttons[i]);
            button.setTag(camera);
            button.setOnClickListener(this);
        }
        // The camera's unread alarms, beside its messages button; none hides the count.
        int unread = CloudDbHelper.getInstance(context).countUnreadAlarmMessages(context, camera);
        TextView alarmCount = (TextView) view.findViewById(R.id.tv_camera_alarm_count);
        alarmCount.setText(String.valueOf(unread));
        alarmCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        if (needsInitialLoad) {
            needsInitialLoad = false;
            checkedCameras.clear();
        }
        // The first check skips cameras already checked since the reload; the second skips cameras
        // whose task is still running, for example one started before the reload.
        if (!checkedCameras.contains(camera) && !snapshotTasks.containsKey(camera)) {
            checkedCameras.add(camera);
            // The task is given this row's status icon.
            CameraStateTask task = new CameraStateTask(this, camera, statusIcon);
            snapshotTasks.put(camera, task);
            // The thread pool runs the checks for several cameras side by side rather than one
            // after another on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, camera);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The add row has no tag, so it is handled before the tag is read.
        if (v.getId() == R.id.ll_add_camera) {
            handler.sendEmptyMessage(1003);
            return;
        }
        // Every camera button was tagged with its camera in getView.
        Camera camera = (Camera) v.getTag();
        switch (v.getId()) {
        case R.id.imgbtn_cameraplay:
            // With wifiOnly set, live view opens only on a connected Wi-Fi network; 1080 lets the
            // screen tell the user why.
            if (AppState.wifiOnly && !isWifiConnected()) {
                handler.sendEmptyMessage(1080);
                break;
            }
            // AppState.currentCameraInfo is how the opened screens learn the camera, so it is set
            // before startActivity.
            AppState.currentCameraInfo = camera;
            context.startActivity(new Intent(context, MyCameraDetailActivity.class));
            break;
        case R.id.btn_camera_photo:
            AppState.currentCameraInfo = camera;
            context.startActivity(new Intent(context, PhotoActivity.class));
            break;
        case R.id.btn_camera_message:
            AppState.currentCameraInfo = camera;
            // MessageActivity then shows this camera rather than the one of the last push.
            AppConstants.isCurrentCamera = true;
            context.startActivity(new Intent(context, MessageActivity.class));
            break;
        case R.id.btn_camera_cloud:
            AppState.currentCameraInfo = camera;
            context.startActivity(new Intent(context, CloudVideoPlayActivity.class));
            break;
        case R.id.btn_camera_buy_cloud:
            AppState.currentCameraInfo = camera;
            // PurchaseCloudRecording loads a page only when extras are present; 0 is the paid page.
            Intent intent = new Intent(context, PurchaseCloudRecording.class);
            intent.putExtra("system_message", 0);
            context.startActivity(intent);
            break;
        case R.id.btn_camera_rename:
            // Renaming opens a dialog here rather than a new screen.
            showRenameDialog(camera);
            break;
        default:
            break;
        }
    }

    /**
     * Returns false when there is no active network at all.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * Asks for the new name and sends 1700 with (device id, new name) to the list's handler. A
     * blank name shows s_input_device_name and sends nothing.
     */
    private void showRenameDialog(Camera camera) {
        // Single-line, so Enter cannot put a line break into the name; it starts out holding the
        // current name.
        EditText nameEdit = new EditText(context);
        nameEdit.setSingleLine(true);
        nameEdit.setText(camera.getCameraName());
        new AlertDialog.Builder(context).setTitle(R.string.s_input_device_name).setView(nameEdit)
                .setPositiveButton(R.string.s_ok, new RenameConfirmListener(this, camera, nameEdit))
                .setNegativeButton(R.string.s_cancel, null).show();
    }

    /**
     * Called from RenameConfirmListener with the field's raw text.
     */
    final void rename(Camera camera, String newName) {
        // "  Door  " becomes "Door"; a name of spaces only becomes "" and is rejected below.
        String name = newName.trim();
        if ("".equals(name)) {
            ToastUtil.show(context, context.getResources().getString(R.string.s_input_device_name));
            return;
        }
        NameValuePair pair = new NameValuePair();
        pair.name = camera.getDeviceId();
        pair.value = name;
        handler.obtainMessage(1700, pair).sendToTarget();
    }
}
