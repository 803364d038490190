/*
 * Sends the Wi-Fi credentials to a camera. It builds a string of the password and uid, passes it
 * through MyRSA with a public key file, then calls StartSmartConnection in up to three 10-second
 * rounds with 25-second pauses between them. Every wait polls manager.running every 500 ms, so a
 * cancel cuts the sequence short. The whole run holds the MtkEzlinkManager class lock, so two
 * instances of this task never broadcast at once.
 */
package com.zendevo.cloudipc.util;

import android.os.SystemClock;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.view.subview.add.IPCCamera_Add_Control;
import com.zendevo.myrsa.MyRSA;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class SmartConnectTask implements Runnable {
	final MtkEzlinkManager manager;

	SmartConnectTask(MtkEzlinkManager manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		synchronized (MtkEzlinkManager.class) {

			String ssid = "";
			// For example, password abc and uid X1 give [P:abc][U:X1].
			String authPasword = "[P:" + manager.wifiPassword + "][U:"
					+ manager.uid + "]";
			byte[] authData = null;
			// The key file is copied from the bundled resource into the app's files directory only
			// when it is absent, and later runs reuse it.
			File pemFile = new File(manager.context.getFilesDir().getPath() + "/zendevo.pem");
			if (!pemFile.exists()) {
				InputStream is = null;
				try {
					pemFile.createNewFile();
					is = IPCCamera_Add_Control.class
							.getResourceAsStream("/assets/pem/sm_cn_public.pem");
					FileUtil.copyStreamToFile(pemFile.getAbsolutePath(), is);
				} catch (IOException e) {
					LogUtil.error("MtkEZlinkManage",
							"IOException:" + e.getMessage());
				}
			}

			// The key is loaded, used and unloaded once, and the resulting authData is reused for
			// every round.
			MyRSA.loadRSAPublicKey(pemFile.getAbsolutePath());
			// get the data from the authPassword
			authData = MyRSA.encryptRSA(authPasword);
			// Release the handle
			MyRSA.unloadRSAPublicKey();

			LogUtil.debug("MtkEZlinkManage", "uid = " + manager.uid
					+ " , Wi-Fi ssid = " + manager.wifiSsid + " , Wi-Fi pwd = ******"
					+ " , pskType = " + manager.pskType);
			LogUtil.debug("MtkEZlinkManage", "MTKAPI.StartSmartConnection");
			MTKAPI.StartSmartConnection(manager.wifiSsid, ssid, authData, "",
					manager.pskType);

			long timeStart = System.currentTimeMillis();
			long timeCurrent = System.currentTimeMillis();
			// Each wait ends when its time runs out or as soon as running turns false, so a cancel
			// is noticed within about 500 ms.
			while (manager.running && (timeCurrent - timeStart) < 10 * 1000) {
				SystemClock.sleep(500);
				timeCurrent = System.currentTimeMillis();
			}

			LogUtil.debug("MtkEZlinkManage", "MTKAPI.StopSmartConnection");
			// Stop the smart link to connect
			MTKAPI.StopSmartConnection();

			timeStart = System.currentTimeMillis();
			timeCurrent = System.currentTimeMillis();
			// Hinder within 25 seconds
			while (manager.running && (timeCurrent - timeStart) < 25 * 1000) {
				SystemClock.sleep(500);
				timeCurrent = System.currentTimeMillis();
			}

			// Repeat once more.
			if (manager.running) {
				// Reached only if no cancel arrived during the first round and its pause, and it
				// repeats the same arguments.
				LogUtil.debug("MtkEZlinkManage", "MTKAPI.StartSmartConnection");
				MTKAPI.StartSmartConnection(manager.wifiSsid, ssid, authData,
						"", manager.pskType);

				timeStart = System.currentTimeMillis();
				timeCurrent = System.currentTimeMillis();
				while (manager.running && (timeCurrent - timeStart) < 10 * 1000) {
					SystemClock.sleep(500);
					timeCurrent = System.currentTimeMillis();
				}

				LogUtil.debug("MtkEZlinkManage", "MTKAPI.StopSmartConnection");
				// Stop the smart link to connect
				MTKAPI.StopSmartConnection();

				timeStart = System.currentTimeMillis();
				timeCurrent = System.currentTimeMillis();
				while (manager.running && (timeCurrent - timeStart) < 25 * 1000) {
					SystemClock.sleep(500);
					timeCurrent = System.currentTimeMillis();
				}

			}
			
			// This third round has no trailing pause, so the task ends right after its 10-second
			// wait.
			if (manager.running) {
				LogUtil.debug("MtkEZlinkManage", "MTKAPI.StartSmartConnection");
				MTKAPI.StartSmartConnection(manager.wifiSsid, ssid, authData,
						"", manager.pskType);
				timeStart = System.currentTimeMillis();
				timeCurrent = System.currentTimeMillis();
				while (manager.running && (timeCurrent - timeStart) < 10 * 1000) {
					SystemClock.sleep(500);
					timeCurrent = System.currentTimeMillis();
				}

				// The last broadcast is stopped by the call at the end of the synchronized block.
				LogUtil.debug("MtkEZlinkManage", "MTKAPI.StopSmartConnection");

			}

			// Inside the lock and reached on every path, so the broadcast is always stopped when the
			// task ends.
			MTKAPI.StopSmartConnection();
		}

	}

}
