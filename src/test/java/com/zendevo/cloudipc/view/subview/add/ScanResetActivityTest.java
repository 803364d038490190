/*
 * Checks the two ways into the reset instructions. The wired scan screen's link leads to
 * ScanResetActivity, whose Next finishes it. The account screen's forgot link leads to
 * IPCamera_Add_Reset, whose button opens the QR scanner.
 */
package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.SignedInUser;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How to reset a camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanResetActivityTest {

	@Test
	public void resetInstructions() throws Exception {
		MainActivity main = SignedInUser.main();
		// setup type 'C': a camera with a wired port that also reads QR codes
		WireScanAddActivity wired = Robolectric.buildActivity(WireScanAddActivity.class,
				AddFlow.scan(main, "SIMCAMPORT0000000011C001")).setup().get();
		// The text link under the scan guide opens the reset screen.
		wired.findViewById(R.id.tv_scan_guide_no_hear).performClick();
		ScanResetActivity reset = AddFlow.next(wired, ScanResetActivity.class);
		assertEquals(reset.getString(R.string.add_camera_ipc_reset),
				((android.widget.TextView) reset.findViewById(R.id.navigate_title)).getText().toString());
		reset.findViewById(R.id.btn_scan_reset_next).performClick();
		// Next goes back by finishing instead of starting another screen.
		assertTrue(reset.isFinishing());

		// from the camera-password screen: "forgot" shows the reset screen, which leads to the scanner
		IPCamera_Add_ModifyAccount account = Robolectric.buildActivity(IPCamera_Add_ModifyAccount.class,
				new Intent(main, IPCamera_Add_ModifyAccount.class)).setup().get();
		// The account screen is built from a bare intent; no camera data is needed for the forgot
		// link.
		account.findViewById(R.id.forget_psw_username).performClick();
		IPCamera_Add_Reset instructions = AddFlow.next(account, IPCamera_Add_Reset.class);
		instructions.findViewById(R.id.btn_add_camera_reset).performClick();
		// The reset button sends the user back to scanning the camera's code.
		assertEquals(CaptureActivity.class.getName(), shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());
	}
}
