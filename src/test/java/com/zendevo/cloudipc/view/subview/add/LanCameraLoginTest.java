package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.PasswordInputVisible;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera found by the local network search is added: the add screen logs in to it with
 * LoginThread, and the result reaches the screen through its SafeHandler (AddControlWeakHandler)
 * and callback (AddControlHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class LanCameraLoginTest {

	@Before
	public void lan() throws Exception {
		TestEnv.cloud();
		// Clearing keeps cameras from other tests out of the search, so exactly two rows are
		// expected.
		FosSdkJNI.clearCameras();
		// Door uses port 88; its row is expected at position 0, ahead of Yard at 89.
		FosSdkJNI.addCamera("SIMCAMLAN00000000001", "127.0.0.1", 88, "admin", "door42").name = "Door";
		FosSdkJNI.addCamera("SIMCAMLAN00000000002", "127.0.0.1", 89, "admin", "").name = "Yard";
	}

	@Test
	public void searchThenLogInWithTheCameraPassword() throws Exception {
		IPCamera_Wlan_Search search = Robolectric.buildActivity(IPCamera_Wlan_Search.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.lv_camerasearch);
		TestEnv.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Door", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// The row shows the IP and port joined by a colon.
		assertEquals("127.0.0.1:88", ((TextView) row.findViewById(R.id.tv_ipwithport)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(IPCCamera_Add_Control.class.getName(), next.getComponent().getClassName());

		IPCCamera_Add_Control add = Robolectric.buildActivity(IPCCamera_Add_Control.class, next).setup().get();
		// the factory login (admin, no password) is refused: the account screen opens
		enterAccount(add, "admin", "wrong");
		TextView tip = (TextView) add.findViewById(R.id.tv_add_camera_fail_tip);
		TestEnv.waitFor(tip::isShown);
		assertEquals(add.getString(R.string.s_err_userorpwd), tip.getText().toString());

		enterAccount(add, "admin", "door42");
		ProgressBar progress = (ProgressBar) add.findViewById(R.id.pb_add_camera);
		// Progress of 40 or more is taken as passing the login; the test waits for that rather
		// than for a finished add.
		TestEnv.waitFor(() -> progress.getProgress() >= 40);
		assertEquals(View.GONE, add.findViewById(R.id.rl_add_camera_faild_all).getVisibility());
	}

	/** Waits for the add screen to open the account screen, types there and returns the result. */
	private static void enterAccount(IPCCamera_Add_Control add, String user, String password) throws Exception {
		// The account screen opens only after the failed login, so the test polls with peek, which
		// leaves the intent in place for the get below.
		TestEnv.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		Intent intent = shadowOf(add).getNextStartedActivity();
		assertEquals(IPCamera_Add_ModifyAccount.class.getName(), intent.getComponent().getClassName());
		IPCamera_Add_ModifyAccount account = Robolectric.buildActivity(IPCamera_Add_ModifyAccount.class, intent)
				.setup().get();
		((EditText) account.findViewById(R.id.et_ipc_user)).setText(user);
		((PasswordInputVisible) account.findViewById(R.id.et_ipc_pwd)).editText.setText(password);
		account.findViewById(R.id.btn_conn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
		// Robolectric does not deliver the result between these activities, so it is handed to the
		// control screen with the original intent.
		shadowOf(add).receiveResult(intent, Activity.RESULT_OK, shadowOf(account).getResultIntent());
	}
}
