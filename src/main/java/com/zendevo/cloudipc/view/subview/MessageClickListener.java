/*
 * Handles the message screen's toolbar clicks by editing the activity's views and the adapters'
 * static selection state directly. One button's current label decides whether a click marks all as
 * read, selects all or clears the selection, and those actions relabel it, so the label acts as
 * the mode switch. The delete button enters delete mode on the warning tab; the delete text then
 * checks the warning selection and opens a confirm dialog whose OK and cancel listeners reach the
 * activity through this object. Tab 0 is the warning list and tab 1 the system list, read from the
 * activity's static currentTab.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.extend.MessageSystemAdapter;
import com.zendevo.cloudipc.extend.MessageWarningAdapter;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

class MessageClickListener implements View.OnClickListener {

	final MessageActivity activity;

	MessageClickListener(MessageActivity messageActivity) {
		activity = messageActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			activity.handleBack();
			break;
		case R.id.navigate_title:
			if (activity.messageListView != null) {
				// Posting queues the scroll on the list view's thread instead of running it inside
				// the click.
				activity.messageListView.post(new ScrollToTopRunnable(this));
			}
			break;
		case R.id.btn_msgallread:
			// The label is compared with localized strings, so text set by delete mode, selectAll
			// or cancelSelectAll picks the branch; a label matching none of the three does
			// nothing.
			if (activity.allReadButton.getText().equals(activity.getResources().getString(R.string.s_msg_allreaded))) {
				markAllRead();
			}
			else if (activity.allReadButton.getText().equals(activity.getResources().getString(R.string.s_all_selected))) { // 全选
				selectAll();

			}
			else if (activity.allReadButton.getText().equals(activity.getResources().getString(R.string.s_cancle_all_selected))) { // 取消全选
				cancelSelectAll();
			}
			break;
		case R.id.btn_navigate_right_message_delete:
			if (MessageActivity.currentTab == 0) {
				// Enters delete mode only once and only when a warning adapter exists: it sets the
				// static flag, redraws the list so the adapter sees it, relabels the button to
				// select-all and swaps the delete button for the delete text.
				if ((activity.warningAdapter != null) && (!MessageActivity.deleteMode)) {

					MessageActivity.deleteMode = true;
					activity.warningAdapter.notifyDataSetChanged();

					activity.allReadButton.setText(activity.getResources().getString(R.string.s_all_selected));
					activity.deleteTextView.setVisibility(View.VISIBLE);
					activity.deleteButton.setVisibility(View.GONE);
				}

			}
			else if (MessageActivity.currentTab == 1 && activity.systemMessages != null && activity.systemMessages.length == 0) {
			}

			break;
		case R.id.tv_delete:
			if (MessageActivity.deleteMode) {
				if (MessageActivity.currentTab == 0) {

					LogUtil.debug("MessageActivity", "MessageWarningAdapterGroup.checkedItems.size()-->" + MessageWarningAdapter.checkedItems.size());
					// An empty checkedItems list shows the nothing-selected toast; a non-empty one
					// logs the checkedItems and checkedTimes counts and opens the confirm dialog.
					if ((MessageWarningAdapter.checkedItems == null) || (MessageWarningAdapter.checkedItems.size() != 0)) {
						if ((MessageWarningAdapter.checkedItems != null) && (MessageWarningAdapter.checkedItems.size() > 0)) {
							LogUtil.debug("MessageActivity", "选中的要删除Tag的数量为：" + MessageWarningAdapter.checkedItems.size()
									+ "     选中的要删除Date的数量为：" + MessageWarningAdapter.checkedTimes.size());

							showDeleteDialog();
						}
					}
					else {
						ToastUtil.show(activity, R.string.s_no_items_selected);
					}

				}
				else if (MessageActivity.currentTab == 1) {
					if ((MessageSystemAdapter.selectedTags == null) || (MessageSystemAdapter.selectedTags.size() != 0)) {
						if (MessageSystemAdapter.selectedTags != null) {
							MessageSystemAdapter.selectedTags.size();
						}
					}
					else {
						ToastUtil.show(activity, R.string.s_no_items_selected);
					}

				}
			}
			break;
		}
	}

	/**
	 * 显示删除对话框
	 */
	private void showDeleteDialog() {
		// The dialog's child views exist once the content view is set, so they can be looked up
		// after show().
		Dialog deleteDialog = new Dialog(activity, R.style.myDialog);
		deleteDialog.setContentView(R.layout.delete_dialog);

		if (deleteDialog != null) {
			deleteDialog.show();
		}

		// With two or more checked items the title switches to the plural confirm text; with
		// exactly one, the layout's own title stays.
		if (MessageWarningAdapter.checkedItems != null && MessageWarningAdapter.checkedItems.size() > 1) {
			((TextView) deleteDialog.findViewById(R.id.tv_delete_title)).setText(activity.getResources().getString(R.string.photo_confirm_delete_items));
		}
		// Both buttons get this listener and the dialog, so they can dismiss it and reach the
		// activity.
		deleteDialog.findViewById(R.id.delete_ok).setOnClickListener(new DeleteOkListener(this, deleteDialog));
		deleteDialog.findViewById(R.id.delete_cancel).setOnClickListener(new DeleteCancelListener(this, deleteDialog));
	}

	// 标记全部为已读
	private void markAllRead() {
		// Fetched lazily and stored on the activity, so later calls reuse it.
		if (activity.dbHelper == null) {
			activity.dbHelper = CloudDbHelper.getInstance(activity);
		}

		if (MessageActivity.currentTab == 0) {
			// Only on success are the cached warnings and the three selection lists cleared before
			// showWarningMessages rebuilds the list, so no stale checks survive; on failure a
			// toast is shown and nothing is cleared.
			if (activity.dbHelper.execSqlCommand(MessageActivity.readAlarmSql)) {
				activity.warnMessages = null;
				if (MessageWarningAdapter.checkedItems != null)
					MessageWarningAdapter.checkedItems.clear();
				if (MessageWarningAdapter.checkedTimes != null)
					MessageWarningAdapter.checkedTimes.clear();

				if (MessageActivity.currentCheckList != null)
					MessageActivity.currentCheckList.clear();
				activity.showWarningMessages();
			}
			else
				ToastUtil.show(activity, R.string.s_set_alarm_read_fail);
		}
	}

	private void selectAll() {
		// Checking all warnings also forces delete mode on, so the delete text can act on them;
		// the cancel-select-all label makes the next click on this button undo it.
		if (MessageActivity.currentTab == 0) {
			activity.checkAllWarningMessages(true);
			MessageActivity.deleteMode = true;
			activity.warningAdapter.notifyDataSetChanged();
			activity.allReadButton.setText(R.string.s_cancle_all_selected);
		}
		else if (MessageActivity.currentTab == 1) {
			activity.checkAllSystemMessages(true);
			activity.allReadButton.setText(R.string.s_cancle_all_selected);
		}
	}

	/**
	 * Unchecks everything and restores the select-all label, but leaves deleteMode on, so the
	 * screen stays in delete mode.
	 */
	private void cancelSelectAll() {
		if (MessageActivity.currentTab == 0) {
			activity.checkAllWarningMessages(false);
			activity.warningAdapter.notifyDataSetChanged();
			activity.allReadButton.setText(R.string.s_all_selected);
		}
		else if (MessageActivity.currentTab == 1) {
			activity.checkAllSystemMessages(false);
			activity.allReadButton.setText(R.string.s_all_selected);
		}
	}
}
