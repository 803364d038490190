package com.zendevo.cloudipc.view.subview.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.view.MainActivity;
import com.zxing.activity.CaptureActivity;
import com.zxing.encoding.QRCodeEncoder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

/** Steps the add-camera tests share. */
final class AddFlow {

	private AddFlow() {
	}

	/** Opens the screen that from just started, checking it is the expected one. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the add screen shows its success or its failure panel; true for success. */
	static boolean result(IPCCamera_Add_Control control) throws InterruptedException {
		View success = control.findViewById(R.id.ll_add_camera_succ_all);
		TestEnv.waitFor(() -> success.getVisibility() == View.VISIBLE
				|| control.findViewById(R.id.rl_add_camera_faild_all).getVisibility() == View.VISIBLE);
		return success.getVisibility() == View.VISIBLE;
	}

	/** The failure panel's text. */
	static String failText(IPCCamera_Add_Control control) {
		return ((TextView) control.findViewById(R.id.tv_add_camera_fail_tip)).getText().toString();
	}

	/**
	 * After the success panel the add screen opens the main screen; returns it once its list
	 * shows the camera with this MAC as logged in on the simulated camera.
	 */
	static MainActivity listed(IPCCamera_Add_Control control, String mac, String name) throws InterruptedException {
		TestEnv.idle(2000);
		MainActivity main = next(control, MainActivity.class);
		TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		TestEnv.waitFor(() -> {
			Camera cam = (Camera) list.getAdapter().getItem(list.getHeaderViewsCount());
			return cam != null && mac.equals(cam.getMac()) && cam.isOnline() && cam.checkHandle() == 2;
		});
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.tv_cameraname)).getText().toString());
		return main;
	}

	/**
	 * Taps the main screen's '+' and shows the scanner the QR code printed on the camera (in place
	 * of the phone camera's frame); returns the intent of the screen the scanner opens.
	 */
	static Intent scan(MainActivity main, String uid) {
		main.findViewById(R.id.btn_navigate_rightadd).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		scan.putExtra("capture_image_bitmap", new QRCodeEncoder(main, uid, 300, false).encodeAsBitmap());
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Intent next = shadowOf(scanner).getNextStartedActivity();
		assertEquals(uid, next.getStringExtra("uid_result"));
		return next;
	}

	/** Taps '+' and then the scanner's "other ways to add" button; returns that screen. */
	static IPCCamera_Add_OtherWay otherWays(MainActivity main) {
		main.findViewById(R.id.btn_navigate_rightadd).performClick();
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ArrayList<View> buttons = new ArrayList<View>();
		scanner.getWindow().getDecorView().findViewsWithText(buttons, "Other ways to add", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		return next(scanner, IPCCamera_Add_OtherWay.class);
	}

	/** The text of the QR code in the picture. */
	static String qrText(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	/** The phone joins the Wi-Fi network ssid (WPA2), or leaves Wi-Fi for mobile data when ssid is null. */
	static void phoneWifi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		NetworkInfo info = ssid == null
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ssid == null
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
				: info);
		WifiInfo connection = ShadowWifiInfo.newInstance();
		shadowOf(connection).setSSID(ssid == null ? "" : ssid);
		shadowOf(wifi).setConnectionInfo(connection);
		ScanResult network = new ScanResult();
		network.SSID = ssid == null ? "" : ssid;
		network.capabilities = "[WPA2-PSK-CCMP][ESS]";
		shadowOf(wifi).setScanResults(Arrays.asList(network));
	}

	/** The phone has no network at all. */
	static void phoneOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The simulated cameras' firmware key: the private half of the app's smart-setup PEM key. */
	static PrivateKey cameraKey() throws Exception {
		String pem = new String(AddFlow.class.getResourceAsStream("/pem/camera_private.pem").readAllBytes(), "US-ASCII");
		byte[] der = Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	/** A Wi-Fi camera fresh from the box: not joined to any network, so not on the LAN. */
	static SimCamera boxedCamera(String uid, int port, String mac, String name) {
		SimCamera cam = FosSdkJNI.addCamera(uid, "127.0.0.1", port, "admin", "");
		cam.mac = mac;
		cam.name = name;
		cam.wifi = true;
		cam.wifiJoined = false;
		cam.lan = false;
		return cam;
	}
}
