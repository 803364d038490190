/*
 * Follows an add that meets a camera whose password is not the factory one. IPCCamera_Add_Control
 * asks for the account with request code 1000, and the test builds IPCamera_Add_ModifyAccount from
 * that intent. It checks the empty-field toast and the give-up dialog, then types the right login.
 * Finally it hands the activity result back so the add completes and the camera is listed.
 */
package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.PasswordInputVisible;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Typing the camera's user and password when it refuses the factory login. */
@RunWith(RobolectricTestRunner.class)
public class IPCamera_Add_ModifyAccountTest {

	@Test
	public void enterTheCamerasPassword() throws Exception {
		MainActivity main = SignedInUser.main();
		// Password abc123 makes the default empty-password login fail, which is what sends the
		// control screen to ask.
		SimCamera attic = FosSdkJNI.addCamera("SIMCAMATTIC000000010", "127.0.0.1", 96, "admin", "abc123");
		attic.mac = "00A0B0C0D010";
		attic.name = "Attic";
		IPCCamera_Add_Control control = Robolectric.buildActivity(IPCCamera_Add_Control.class,
				new Intent(main, IPCCamera_Add_Control.class).putExtra("uid_result", attic.uid)).setup().get();
		// The request appears only after the control screen's login attempt, so the test polls
		// with peek, which does not consume it.
		TestEnv.waitFor(() -> shadowOf(control).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult asked = shadowOf(control).getNextStartedActivityForResult();
		// The result must come back under this request code for the control screen to take it.
		assertEquals(1000, asked.requestCode);
		IPCamera_Add_ModifyAccount account = Robolectric.buildActivity(IPCamera_Add_ModifyAccount.class, asked.intent)
				.setup().get();

		// With both fields empty the click is refused with the username tip, and the screen stays.
		account.findViewById(R.id.btn_conn).performClick();
		assertEquals(account.getString(R.string.s_input_camera_username), ShadowToast.getTextOfLatestToast());
		// Back asks whether to give up; "continue" stays
		account.onBackPressed();
		Dialog giveUp = ShadowDialog.getLatestDialog();
		assertEquals(account.getString(R.string.add_camera_give_up_title),
				((TextView) giveUp.findViewById(R.id.tv_delete_title)).getText().toString());
		// The give-up dialog reuses the delete-dialog ids; its cancel button is the one that keeps
		// the user here.
		giveUp.findViewById(R.id.delete_cancel).performClick();
		assertFalse(giveUp.isShowing());
		assertFalse(account.isFinishing());

		((EditText) account.findViewById(R.id.et_ipc_user)).setText("admin");
		((PasswordInputVisible) account.findViewById(R.id.et_ipc_pwd)).editText.setText("abc123");
		account.findViewById(R.id.btn_conn).performClick();
		assertTrue(account.isFinishing());
		// Robolectric does not pass results between separately built activities, so the account
		// screen's code and intent are delivered to the control screen by hand.
		shadowOf(control).receiveResult(asked.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
		assertTrue(AddFlow.result(control));
		AddFlow.listed(control, "00A0B0C0D010", "Attic");
	}
}
