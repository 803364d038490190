/*
 * Updates AboutFragment from background results. Message 1243 either reports a finished update
 * check (arg1 36) or fills the account label, and the listed failure codes report a failed update
 * check only when arg1 is 36. The fragment is held weakly, so messages that arrive after it is
 * collected are ignored.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.model.UserSession;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class AccountFragmentHandler extends Handler {
	private WeakReference activityRef;

	AccountFragmentHandler(AboutFragment aboutFragment) {
		activityRef = new WeakReference(aboutFragment);
	}

	@Override
	public void handleMessage(Message msg) {
		AboutFragment curActivity = (AboutFragment) activityRef.get();
		if (curActivity == null) {
			return;
		}
		switch (msg.what) {
		case 1243:
			if (msg.arg1 == 36) {
				curActivity.onUpdateChecked();
			} else {
				// msg.obj must be non-null here because toString is called on it. An empty string
				// falls back to the session username, then to a fixed failure text.
				if(TextUtils.isEmpty(msg.obj.toString())){
					if (!TextUtils.isEmpty(UserSession.getInstance().getUsername())) {
						curActivity.accountText.setText(UserSession.getInstance().getUsername());
					} else {
						curActivity.accountText.setText(curActivity.getActivity().getString(R.string.about_current_account_fail));
					}
				}else {
					curActivity.accountText.setText(msg.obj.toString());
				}
			}
			break;
		case 1270:
		case 1248:
		case 1256:
		case 1320:
		case 1321:
		case 1322:
		case 1323:
		case 1325:
		case 1244:
		case 1263:
			// Failure codes with any other arg1 are ignored.
			if (msg.arg1 == 36) {
				curActivity.onUpdateCheckFailed();
			}
			break;

		}
	}
}
