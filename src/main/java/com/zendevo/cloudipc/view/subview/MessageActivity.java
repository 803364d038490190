/*
 * Shows one camera's alarm and system messages in an expandable list, with actions to mark all
 * read, select entries and delete them. Each onResume works out the camera from shared AppState
 * and AppConstants flags, rebuilds the static SQL strings from the encrypted MAC and session key,
 * and reloads the current tab. Alarm rows come from CloudDbHelper, are grouped by day into
 * messageGroups and handed to a MessageWarningAdapter. Selection is kept in three places at once:
 * the adapter's static checkedItems and checkedTimes lists, and the pinned flag on each MediaItem.
 * onStop saves the pinned entries and the button label so that onResume can restore them, and a
 * PushMessageReceiver is registered for the activity's whole lifetime.
 */
package com.zendevo.cloudipc.view.subview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.extend.MessageSystemAdapter;
import com.zendevo.cloudipc.extend.MessageWarningAdapter;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.DateStringComparator;
import com.zendevo.cloudipc.model.MediaItem;
import com.zendevo.cloudipc.model.MessageGroup;
import com.zendevo.cloudipc.model.MessageItem;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.task.CloudServerInfoTask;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.view.MainActivity;
import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Activity state is split between instance fields and static fields, and the static ones outlive
 * any single instance of the screen.
 */
public class MessageActivity extends BaseActivity {

    /**
     * warnSql and sysSql are where-clauses passed to the fetch call. readAlarmSql and
     * readSystemSql are complete update statements. All four keep the last camera's values until
     * the next onResume rebuilds them.
     */
    public static String warnSql = "";
    public static String sysSql = "";
    public static String readAlarmSql = "";
    public static String readSystemSql = "";
    /**
     * 0 means the alarm tab and 1 means the system tab. showWarningMessages and showSystemMessages
     * set it, and onResume uses it to choose which one to reload.
     */
    public static int currentTab = 0;
    /**
     * Decides which of deleteButton and deleteTextView onResume shows. It is cleared after a
     * delete, a reload, a camera change or leaving edit mode.
     */
    public static boolean deleteMode = false;
    // checked alarm entries kept across onStop / onResume
    static List currentCheckList = new ArrayList();
    /**
     * While true, handleBack reloads the alarm list instead of only leaving edit mode, and
     * onResume leaves the button label alone.
     */
    boolean refreshPending;
    private PushMessageReceiver messageReceiver;
    private ConnectStatusDialog statusDialog;
    RelativeLayout backLayout;
    MessageActivityHandler handler;
    Button allReadButton;
    ExpandableListView messageListView;
    TextView deleteTextView;
    View deleteButton;
    TextView tipTextView;
    /**
     * Holds the latest alarm fetch. The pinned flag on each item is what onStop saves as the
     * selection.
     */
    MediaItem[] warnMessages;
    MessageItem[] systemMessages;
    CloudDbHelper dbHelper;
    Camera currentCamera;
    final String TAG = "MessageActivity";
    MessageWarningAdapter warningAdapter = null;
    private TextView emptyTextView;
    private TextView titleTextView;
    private MessageSystemAdapter systemAdapter = null;
    /**
     * One list object that is handed to the adapter. groupByDate clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList messageGroups = new ArrayList();
    private MessageGroup currentGroup;
    View.OnClickListener clickListener = new MessageClickListener(this);

    /**
     * Encodes the allReadButton label across stop/resume: -1 unset, 0 mark-all-read, 1 select-all,
     * 2 cancel-select-all.
     */
    int buttonState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messageactivity);
        // initViews creates the handler, so it must run before the task below receives that
        // handler.
        this.initViews();
        this.registerMessageReceiver();
        // The static tab survives earlier instances, so each new screen starts on the alarm tab.
        MessageActivity.currentTab = 0;
        // Server info is fetched in the background only when the session has no nickname yet.
        if (TextUtils.isEmpty(UserSession.getInstance().getNickname())) {
            AppState.threadPool.submit(new CloudServerInfoTask(this, handler));
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // backLayout is bound in initViews. If it is null the screen cannot work, so control goes
        // back to MainActivity and this activity closes.
        if (null == backLayout) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            this.finish();
        } else {

            LogUtil.debug(TAG, "Constant.CURRENT_CAMERA-->" + AppConstants.isCurrentCamera);
            LogUtil.debug(TAG, "Constant.PUSH_CAMERA-->" + AppConstants.isPushCamera);
            // When the screen was opened from a push and not for the current camera, the pushed
            // camera (selectedCameraInfo) is adopted. The isPushCamera flag is then cleared so
            // later resumes do not repeat this.
            if (!AppConstants.isCurrentCamera) {
                if (AppConstants.isPushCamera) {
                    if (null != currentCamera && null != AppState.selectedCameraInfo) {
                        // If a different MAC replaces the camera shown before, the old camera's
                        // selection is dropped so its checks cannot apply to the new list.
                        if (!currentCamera.getMac().equals(AppState.selectedCameraInfo.getMac())) {
                            resetSelection();
                        }
                    }
                    AppState.currentCameraInfo = AppState.selectedCameraInfo;
                    AppConstants.isPushCamera = false;

                    LogUtil.debug(TAG, "Global.currentPlayCamera.getName()-->"
                            + AppState.currentCameraInfo.getCameraName());
                }
            }
            // isCurrentCamera applies to one resume only.
            AppConstants.isCurrentCamera = false;

            // Without a camera no query can be built, so the user is sent back to MainActivity.
            if (AppState.currentCameraInfo == null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
                this.finish();
            } else {
                currentCamera = AppState.currentCameraInfo;

                LogUtil.debug(TAG, "currCam = " + currentCamera.getCameraName());
                // When returning from the detail screen while it is still marked visible, that
                // screen's camera takes precedence over the global one.
                if (MessagePicDetailActivity2.visible) {
                    if (MessagePicDetailActivity2.message != null) {
                        currentCamera = MessagePicDetailActivity2.message;
                    }
                }
                // Rows are matched on the encrypted MAC and session key, so the columns must hold
                // values encrypted the same way. Descending date order puts the newest rows first.
                warnSql = " where mac='" + CodeCipher.encrypt(this, currentCamera.getMac())
                        + "'  and usertag='"
                        + CodeCipher.encrypt(this, UserSession.getInstance().getSessionKey()) +
                        "' order by date desc";
                // Unlike warnSql, this also matches rows whose mac is empty, so system messages
                // not tied to a camera appear for every camera.
                sysSql = " where (mac='" + CodeCipher.encrypt(this, currentCamera.getMac())
                        + "' or mac=''  ) and usertag='"
                        + CodeCipher.encrypt(this, UserSession.getInstance().getSessionKey()) +
                        "' order by date desc";
                readAlarmSql = "update tab_alarmmsg set read = 1  where mac='"
                        + CodeCipher.encrypt(this, currentCamera.getMac()) + "'  and usertag='"
                        + CodeCipher.encrypt(this, UserSession.getInstance().getSessionKey()) + "'";
                readSystemSql = "update tab_systemmsg set read = 1  where mac='"
                        + CodeCipher.encrypt(this, currentCamera.getMac()) + "'  and usertag='"
                        + CodeCipher.encrypt(this, UserSession.getInstance().getSessionKey()) + "'";

                LogUtil.info(TAG, "warnSql = " + warnSql);
                LogUtil.info(TAG, "sysSql = " + sysSql);

                if (MessageActivity.currentTab == 0) {
                    showWarningMessages();
                } else {
                    showSystemMessages();
                }

                // Exactly one of the two delete controls is visible at any time.
                deleteButton.setVisibility(MessageActivity.deleteMode ? View.GONE : View.VISIBLE);
                deleteTextView.setVisibility(MessageActivity.deleteMode ? View.VISIBLE : View.GONE);

                // Puts back the label saved in onStop. For example, if onStop saw the select-all
                // label it stored buttonState 1, and this sets s_all_selected again.
                if (null != allReadButton && !refreshPending) {
                    allReadButton.setText(getResources().getString(R.string.s_msg_allreaded));
                    if (buttonState == 1) {
                        allReadButton.setText(getResources().getString(
                                R.string.s_all_selected));
                    } else if (buttonState == 2) {
                        allReadButton.setText(getResources().getString(
                                R.string.s_cancle_all_selected));
                    }
                }
            }

        }

    }

    /**
     * Clears every form of alarm selection and the delete mode. It runs when the camera changes,
     * and it needs allReadButton to be bound already.
     */
    private void resetSelection() {
        deleteMode = false;
        if (MessageWarningAdapter.checkedItems != null) {
            MessageWarningAdapter.checkedItems.clear();
        }
        if (MessageWarningAdapter.checkedTimes != null) {
            MessageWarningAdapter.checkedTimes.clear();
        }
        if (currentCheckList != null) {
            currentCheckList.clear();
        }
        allReadButton.setText(getResources().getString(R.string.s_msg_allreaded));
    }

    /**
     * Reuses the receiver if one exists and listens for both the system and warning message
     * actions. A registration failure is only printed, which is why onDestroy guards the matching
     * unregister.
     */
    private void registerMessageReceiver() {
        try {
            if (null == messageReceiver) {
                messageReceiver = new PushMessageReceiver(this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zendevo.cloudipc.action_system_msg_received");
            filter.addAction("com.zendevo.cloudipc.action_warning_msg_received");
            registerReceiver(messageReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All clickable views share one listener, so that listener must tell them apart by view. The
     * handler is created last, after every view is bound.
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.btn_navigate_left);
        backLayout.setOnClickListener(clickListener);

        deleteButton = findViewById(R.id.btn_navigate_right_message_delete);
        // The generic right-hand navigation buttons are hidden because this screen uses its own
        // delete button.
        findViewById(R.id.btn_navigate_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);

        emptyTextView = (TextView) findViewById(R.id.tv_msg);
        deleteTextView = (TextView) findViewById(R.id.tv_delete);
        tipTextView = (TextView) findViewById(R.id.tv_mess_tip);
        allReadButton = (Button) findViewById(R.id.btn_msgallread);
        titleTextView = (TextView) findViewById(R.id.navigate_title);
        titleTextView.setSelected(true);
        titleTextView.setText(getResources().getString(R.string.s_message_title));
        titleTextView.setOnClickListener(clickListener);
        messageListView = (ExpandableListView) findViewById(R.id.lv_msg);

        deleteTextView.setOnClickListener(clickListener);
        allReadButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        handler = new MessageActivityHandler(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // BACK is always consumed and never reaches the default handling, so handleBack alone
        // decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // Intercept BACK
            this.handleBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @SuppressLint("InlinedApi")
    final void handleBack() {
        // The saved selection from onStop is dropped before anything else, so it cannot be
        // restored after a back press.
        if (currentCheckList != null) {
            currentCheckList.clear();
        }
        // Being in edit state means an adapter and messages exist and either delete mode is on or
        // something is selected on either tab. In that state BACK leaves the edit state instead of
        // the screen.
        if (null != warningAdapter && null != warnMessages
                && (MessageActivity.deleteMode || MessageSystemAdapter.selectedTags.size() > 0
                        || MessageWarningAdapter.checkedTimes.size() > 0)) {
            deleteTextView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            // A pending refresh replaces the edit-mode exit: reloadWarningMessages clears the
            // selection and the mode itself, then the method returns.
            if (refreshPending) {
                reloadWarningMessages();
                refreshPending = false;
                return;
            }
            MessageActivity.deleteMode = false;
            warningAdapter.isRefreshing = false;
            warningAdapter.isEditMode = false;

            buttonState = 0;
            allReadButton.setText(getResources().getString(R.string.s_msg_allreaded));
            MessageWarningAdapter.checkedItems.clear();
            MessageWarningAdapter.checkedTimes.clear();

            warningAdapter.notifyDataSetChanged();
            // The pinned flags are the per-item selection and must be cleared along with the
            // static lists, or onStop would save them again.
            for (MediaItem item : warnMessages) {
                if (item != null) {
                    item.setPinned(false);
                }
            }
        } else {
            // When the screen came from a push action, MainActivity is started before finishing.
            // Both push flags are reset after use.
            if (AppConstants.openedByPushAction || AppConstants.pushActionUsed) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
            }
            this.finish();
            overridePendingTransition(R.anim.in_from_left,
                    R.anim.out_to_right);

            AppConstants.openedByPushAction = false;
            AppConstants.pushActionUsed = false;
        }
    }

    final void reloadWarningMessages() {

        // Works only when the camera is unknown or matches the selected camera. Otherwise the
        // request is ignored.
        if (null == currentCamera || null == AppState.selectedCameraInfo
                || currentCamera.getMac().equals(AppState.selectedCameraInfo.getMac())) {
            AppConstants.pushEnabled = true;
            if (MessageWarningAdapter.checkedItems != null) {
                MessageWarningAdapter.checkedItems.clear();
            }
            if (MessageWarningAdapter.checkedTimes != null) {
                MessageWarningAdapter.checkedTimes.clear();
            }
            if (currentCheckList != null) {
                currentCheckList.clear();
            }
            if (null == dbHelper) {
                dbHelper = CloudDbHelper.getInstance(this);
            }

            LogUtil.info(TAG, " onReceive ===!!!!======= 查询出warnMsgs,   warnSql = " + warnSql);
            // When the fetch returns nothing, the list views are left as they are.
            warnMessages = null;
            warnMessages = dbHelper.fetchAlarmMessages(this, warnSql);

            if (null != warnMessages && warnMessages.length > 0) {
                LogUtil.info(TAG, " onReceive ===!!!!======= 查询出 warnMsgs.length = " + warnMessages.length);
                allReadButton.setVisibility(View.VISIBLE);
                messageListView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
                LogUtil.debug(TAG, " onReceive ===!!!!======= adapter==null ");

                // Either creates the adapter or feeds the existing one the new messages and
                // groups. It attaches the adapter to the list only if no adapter is attached yet.
                if (null != groupByDate(warnMessages)) {
                    LogUtil.info(TAG, " null == adapter->" + (null == warningAdapter));
                    if (null == warningAdapter) {
                        warningAdapter = new MessageWarningAdapter(this, warnMessages,
                                messageGroups, messageListView);
                        messageListView.setAdapter(warningAdapter);
                    } else {
                        warningAdapter.setMessages(warnMessages);
                        warningAdapter.setGroups(messageGroups);
                        if (messageListView.getAdapter() == null) {
                            messageListView.setAdapter(warningAdapter);
                        }
                    }
                    warningAdapter.isRefreshing = false;
                    warningAdapter.isEditMode = false;
                    allReadButton.setText(getResources().getString(R.string.s_msg_allreaded));

                    for (MediaItem item : warnMessages) {
                        if (item != null) {
                            item.setPinned(false);
                        }
                    }
                    MessageActivity.deleteMode = false;
                    warningAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * Only dismisses a dialog that was created. Calling it with none is harmless.
     */
    private void dismissStatusDialog() {
        if (statusDialog != null) {
            statusDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Guarded because registration may have failed. After this the receiver is dropped so
            // a later registration creates a new one.
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageReceiver = null;
        AppConstants.isCurrentCamera = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        this.dismissStatusDialog();
        // Turns the current label back into buttonState (0, 1 or 2). A label matching none of them
        // leaves the previous value.
        if (allReadButton.getText().equals(
                getResources().getString(R.string.s_msg_allreaded))) {
            buttonState = 0;
        } else if (allReadButton.getText().equals(
                getResources().getString(R.string.s_all_selected))) {
            buttonState = 1;
        } else if (allReadButton.getText().equals(
                getResources().getString(R.string.s_cancle_all_selected))) {
            buttonState = 2;
        }
        if (currentCheckList != null) {
            currentCheckList.clear();
        }
        // Saves each pinned alarm as subtitle + id + ",". For subtitle "0930" and id 5 the key is
        // "09305,", the same key that showWarningMessages checks when restoring.
        if (warnMessages != null) {
            for (MediaItem alarm : warnMessages) {
                if (alarm != null && alarm.isPinned()) {
                    LogUtil.debug(TAG, "  onstop alarm.getAlarmDate->"
                            + alarm.getSubtitle());
                    currentCheckList.add(alarm.getSubtitle() + alarm.getId() + ",");
                }
            }
        }
        super.onStop();
    }

    /**
     * Sets the pinned flag on every item. Checkboxes are found by tag checkBoxTag_sourceUrl, and
     * only views present in the list can be found and ticked.
     */
    final void checkAllWarningMessages(boolean checked) {
        if (null == warningAdapter || null == warnMessages) {
            return;
        }
        if (warnMessages.length > 0) {
            warningAdapter.isRefreshing = true;
            warningAdapter.isEditMode = checked;

            for (int i = 0; i < warnMessages.length; i++) {
                warnMessages[i].setPinned(checked);

                String tag = MessageWarningAdapter.checkBoxTag + "_" + warnMessages[i].getSourceUrl();
                CheckBox cb = (CheckBox) messageListView.findViewWithTag(tag);
                if (cb != null) {
                    cb.setChecked(checked);
                }

                // checkedTimes keeps distinct subtitles, so two items sharing a subtitle add two
                // tags but only one time.
                if (checked && !MessageWarningAdapter.checkedItems.contains(tag)) {
                    MessageWarningAdapter.checkedItems.add(tag);
                    if (!MessageWarningAdapter.checkedTimes.contains(warnMessages[i].getSubtitle())) {
                        MessageWarningAdapter.checkedTimes.add(warnMessages[i].getSubtitle());
                    }
                }

            }

            // Unchecking empties both lists outright rather than removing entries item by item.
            if (!checked) {
                MessageWarningAdapter.checkedItems.clear();
                MessageWarningAdapter.checkedTimes.clear();
            }
            LogUtil.info(TAG, "MessageWarningAdapterGroup.checkedItems.size() = "
                    + MessageWarningAdapter.checkedItems.size());

        }
    }

    final void deleteCheckedMessages() {
        // The IN list is built from checkedTimes, with each value quoted by sqlEscapeString. For
        // times a and b the loop builds "('a','b',", and the trailing comma is removed before ")"
        // is added. The size check ensures there is at least one value.
        if (MessageWarningAdapter.checkedTimes != null && MessageWarningAdapter.checkedTimes.size() > 0) {
            StringBuilder deleteID = new StringBuilder();
            deleteID.append("(");
            for (Object time : MessageWarningAdapter.checkedTimes) {
                deleteID.append(DatabaseUtils.sqlEscapeString(String.valueOf(time))).append(",");
            }

            deleteID.deleteCharAt(deleteID.length() - 1);
            deleteID.append(")");

            LogUtil.info(TAG, "deleteID =  " + deleteID.toString());
            // The delete is also limited to the current user and camera through their encrypted
            // values.
            String deleteSql = "delete from tab_alarmmsg where times in "
                    + deleteID
                    + "  and usertag='"
                    + CodeCipher.encrypt(this, UserSession.getInstance().getSessionKey())
                    + "' and mac='"
                    + CodeCipher.encrypt(this, currentCamera.getMac()) + "'";
            if (null == dbHelper) {
                dbHelper = CloudDbHelper.getInstance(this);
            }

            // The message count is captured before the refetch, so deleteAlarmPictures can tell
            // whether everything was selected.
            int count = 0;
            if (null != warnMessages) {
                count = warnMessages.length;
            }

            if (!dbHelper.execSql(deleteSql)) {
                ToastUtil.showCentered(this, R.string.s_delete_msg_fail);
            } else {

                AppConstants.pushEnabled = true;
                warnMessages = null;
                if (!TextUtils.isEmpty(warnSql)) {
                    warnMessages = dbHelper.fetchAlarmMessages(this, warnSql);
                }

                allReadButton.setText(getResources().getString(R.string.s_msg_allreaded));

                // The button is hidden only when the refetch returns an empty array. A null
                // result, which happens when warnSql is empty, leaves it as it is.
                if (warnMessages != null && warnMessages.length == 0) {
                    allReadButton.setVisibility(View.GONE);
                }

                if (null != groupByDate(warnMessages)) {
                    if (null == warningAdapter) {
                        warningAdapter = new MessageWarningAdapter(this, warnMessages,
                                messageGroups, messageListView);
                        messageListView.setAdapter(warningAdapter);
                    } else {
                        warningAdapter.setMessages(warnMessages);
                        warningAdapter.setGroups(messageGroups);
                        if (messageListView.getAdapter() == null) {
                            messageListView.setAdapter(warningAdapter);
                        }
                    }
                    warningAdapter.notifyDataSetChanged();
                }
                MessageActivity.deleteMode = false;
                ToastUtil.show(this, R.string.s_delete_msg_succ);

                // Runs only when the SQL delete succeeded. It reads checkedItems and
                // checkedTimes, so they are cleared only afterwards.
                this.deleteAlarmPictures(count);
            }

            // The selection is cleared whether or not the delete succeeded.
            MessageWarningAdapter.checkedItems.clear();
            MessageWarningAdapter.checkedTimes.clear();
        } else {
            // The "nothing selected" toast appears only when checkedItems exists and is empty.
            if (MessageWarningAdapter.checkedItems != null
                    && MessageWarningAdapter.checkedItems.size() == 0) {
                ToastUtil.show(this, R.string.s_no_items_selected);
            }
        }
    }

    /**
     * If the count of either checked items or checked times equals the pre-delete count, for
     * example 10 of 10, the whole picture folder for this camera is removed. Otherwise, for
     * example 3 of 10, only the folder for each checked time is removed.
     */
    private void deleteAlarmPictures(int alarmMsgCountBeforeDeleting) {

        if (null != MessageWarningAdapter.checkedItems
                && null != MessageWarningAdapter.checkedTimes) {
            int checkCount = MessageWarningAdapter.checkedItems.size();
            int timeCOunt = MessageWarningAdapter.checkedTimes.size();
            if (checkCount == alarmMsgCountBeforeDeleting || timeCOunt == alarmMsgCountBeforeDeleting) { // 如果全选,则移除此摄像机目录下的所有报警图片
                String sdPath;
                boolean sdCardExist = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED);
                // The folder lives under appFolder when external storage is mounted, and under the
                // app's internal files directory otherwise. Either way it is keyed by the
                // encrypted MAC.
                if (sdCardExist) {
                    sdPath = AppState.appFolder
                            + "AlarmPic" + File.separator
                            + CodeCipher.encrypt(this, currentCamera.getMac());
                } else {
                    sdPath = getFilesDir().getAbsolutePath()
                            + "/ZendevoApp/" + "AlarmPic"
                            + File.separator + CodeCipher.encrypt(this, currentCamera.getMac());
                }
                FileUtil.deleteRecursively(new File(sdPath));

                // Notifications are cancelled only when the cleared camera is the currently
                // selected one.
                if (null != CommonUtils.notificationManager && null != AppState.selectedCameraInfo
                        && null != currentCamera) {
                    if (currentCamera.getMac().equals(AppState.selectedCameraInfo.getMac())) {
                        CommonUtils.notificationManager.cancelAll();
                    }
                }
                return;
            }
        }
        if (null != MessageWarningAdapter.checkedTimes && MessageWarningAdapter.checkedTimes.size() > 0) {
            for (int t = 0; t < MessageWarningAdapter.checkedTimes.size(); t++) {
                // getAlarmPicDir can return null, and such times are skipped.
                File dir = FileUtil.getAlarmPicDir(this.getApplication(),
                        currentCamera.getMac(), (String) MessageWarningAdapter.checkedTimes.get(t));
                if (dir != null) {
                    FileUtil.deleteRecursively(dir);
                }
            }
        }
    }

    /**
     * Switches the shared tab state to the system tab. When no system messages are present, it
     * hides the button and the list and shows the empty text instead.
     */
    private void showSystemMessages() {

        currentTab = 1;
        if (null == dbHelper) {
            dbHelper = CloudDbHelper.getInstance(this);
        }

        systemMessages = null;
        if (null != systemMessages && systemMessages.length > 0) {
            allReadButton.setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            systemAdapter = new MessageSystemAdapter(getApplicationContext(),
                    handler, systemMessages, messageListView);
            messageListView.setAdapter(systemAdapter);
        } else {
            allReadButton.setVisibility(View.GONE);
            messageListView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(getResources().getString(R.string.s_system_msg_empty));
        }

    }

    final void showWarningMessages() {
        MessageActivity.currentTab = 0;
        if (null == dbHelper) {
            dbHelper = CloudDbHelper.getInstance(this);
        }
        LogUtil.info(TAG, "showWarningMessages  ========== 查询出warnMsgs,   warnSql = " + warnSql);
        // Before onResume has built warnSql, the previous warnMessages are kept rather than
        // fetched again.
        if (!TextUtils.isEmpty(warnSql)) {
            warnMessages = dbHelper.fetchAlarmMessages(this, warnSql);
        }
        if (null != warnMessages && warnMessages.length > 0) {

            LogUtil.info(TAG, "showWarningMessages  ~~~~~~~~~~ 查询 出 warnMsgs.length = " + warnMessages.length);
            allReadButton.setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.VISIBLE);

            emptyTextView.setVisibility(View.GONE);
            LogUtil.info(TAG, "showWarningMessages  ~~~~~~~~~~ currentCheckList.size = " + currentCheckList.size());
            // restore the selection saved in onStop
            for (MediaItem item : warnMessages) {
                if (item != null && currentCheckList != null) {
                    String mTme = item.getSubtitle() + item.getId() + ",";
                    if (currentCheckList.contains(mTme)) {
                        item.setPinned(true);
                    }
                }
            }

            // groupByDate returns non-null whenever it is given messages, which is always the case
            // inside this branch.
            if (null != groupByDate(warnMessages)) {
                AppConstants.pushEnabled = true; // 进入消息界面置为true
                // A new adapter is attached and every group expanded. A reused adapter gets the
                // new data, but rebinding and expansion are skipped when returning from the detail
                // screen.
                if (warningAdapter == null) {
                    warningAdapter = new MessageWarningAdapter(this, warnMessages,
                            messageGroups, messageListView);
                    messageListView.setAdapter(warningAdapter);
                    for (int i = 0; i < warningAdapter.getGroupCount(); i++) {
                        messageListView.expandGroup(i);
                    }
                } else {
                    warningAdapter.setMessages(warnMessages);
                    warningAdapter.setGroups(messageGroups);
                    if (!MessagePicDetailActivity2.visible) {
                        messageListView.setAdapter(warningAdapter);
                        for (int i = 0; i < warningAdapter.getGroupCount(); i++) {
                            messageListView.expandGroup(i);
                        }
                    }
                }
                // The detail flag is consumed here, so the next resume does a full rebind.
                MessagePicDetailActivity2.visible = false;
                warningAdapter.notifyDataSetChanged();
            }
        } else {
            allReadButton.setVisibility(View.GONE);
            messageListView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(getResources().getString(R.string.photo_warning_msg_empty));
        }

    }

    // groups the alarm messages by day (yyyyMMdd) into messageGroups
    private ArrayList groupByDate(MediaItem[] messages) {
        // Returns null only for null input. Otherwise it returns the refilled messageGroups.
        TreeMap<String, ArrayList<MediaItem>> groupMap = null;
        ArrayList<MessageGroup> result = null;
        if (messageGroups != null) {
            messageGroups.clear();
        }
        if (messages != null) {
            Map<String, ArrayList<MediaItem>> map = new HashMap<String, ArrayList<MediaItem>>();

            for (MediaItem item : messages) {
                if (null == item) {
                    continue;
                }
                String date = item.getDate();
                // A date shaped like yyyy-MM-dd hh:mm becomes yyyyMMdd once the dashes are removed
                // and it is cut to 8 characters. Dates without a dash, including empty ones, are
                // used unchanged as their own group key.
                if (!TextUtils.isEmpty(date) && date.contains("-")) {
                    date = date.replace("-", "").substring(0, 8).trim();
                }
                if (map.containsKey(date)) {
                    ArrayList<MediaItem> itemList = map.get(date);
                    itemList.add(item);
                } else {
                    ArrayList<MediaItem> itemList = new ArrayList<MediaItem>();
                    itemList.add(item);
                    map.put(date, itemList);
                }

            }
            // Groups are collected in a HashMap first, then sorted by DateStringComparator in the
            // TreeMap. messageGroups follows that sorted order.
            groupMap = new TreeMap<String, ArrayList<MediaItem>>(new DateStringComparator());
            groupMap.putAll(map);

            if (groupMap != null) {

                for (Map.Entry<String, ArrayList<MediaItem>> entry : groupMap.entrySet()) {
                    // currentGroup ends up holding the last group added.
                    currentGroup = new MessageGroup(entry.getKey().toString(),
                            entry.getValue());
                    messageGroups.add(currentGroup);
                }
            }

            return messageGroups;
        }
        return result;
    }

    /**
     * Edit mode is switched on even when unchecking. Tags take the form CHECKBOX_TAG_id, and
     * matching checkboxes are made visible as they are ticked.
     */
    protected void checkAllSystemMessages(boolean checked) {
        if (systemAdapter == null || systemMessages == null) {
            return;
        }
        if (systemMessages.length > 0) {
            systemAdapter.editMode = true;
            systemAdapter.allChecked = checked;
            for (int i = 0; i < systemMessages.length; i++) {
                String tag = MessageSystemAdapter.CHECKBOX_TAG + "_"
                        + systemMessages[i].getId();

                CheckBox cb = (CheckBox) messageListView.findViewWithTag(tag);
                if (cb != null) {
                    cb.setVisibility(View.VISIBLE);
                    cb.setChecked(checked);
                }
                // Tags are added or removed one at a time, so entries in selectedTags that belong
                // to other ids are left untouched.
                if (checked) {
                    if (!MessageSystemAdapter.selectedTags.contains(tag)) {
                        MessageSystemAdapter.selectedTags.add(tag);
                    }
                } else {
                    if (MessageSystemAdapter.selectedTags.contains(tag)) {
                        MessageSystemAdapter.selectedTags.remove(tag);
                    }
                }
            }
        }
    }
}
