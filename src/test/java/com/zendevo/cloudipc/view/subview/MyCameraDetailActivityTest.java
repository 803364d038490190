/*
 * Exercises the live-view activity, opened from the camera list under Robolectric, against
 * SimCamera objects whose fields the tests both set up and read back. Each test builds a camera
 * and opens live view through open or live. It then taps or touches controls and polls with
 * TestEnv.waitFor until the result shows in the activity's fields, the camera's fields, the latest
 * toast or the files saved under AppState.appFolder. Every controller that open builds is kept in
 * the static opened list, and leave closes them all after each test so nothing from one test
 * outlives it. Several tests take the camera offline partway through to check the failure toast
 * and that the control goes back to its earlier state.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltavia.sdk.MusicPlayStateInfo;
import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.userwidget.PasswordStrengthView;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.view.CloudUser;
import com.zendevo.cloudipc.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import cloudserver.CloudServer;

/** Live view: a camera's row in the camera list opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyCameraDetailActivityTest {

	/**
	 * The camera of the current test; each test assigns it before opening live view.
	 */
	private SimCamera cam;

	/**
	 * Static so that open, itself static, can record controllers; leave empties it after every
	 * test.
	 */
	private static final List<ActivityController<MyCameraDetailActivity>> opened = new ArrayList<>();

	/** Leaving live view closes its video. */
	@After
	public void leave() {
		// Pause, stop and destroy follow the activity lifecycle order for each controller,
		// including a second one a test opened on the same list.
		for (ActivityController<MyCameraDetailActivity> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Taps the first camera's play button in the list and opens the live view it starts. */
	private static MyCameraDetailActivity open(MainActivity list) {
		// CameraRow.tap returns the intent the tapped button starts, not a running activity, so
		// its target class is checked before the activity is built.
		Intent intent = CameraRow.tap(list, R.id.imgbtn_cameraplay);
		assertEquals(MyCameraDetailActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MyCameraDetailActivity> c = Robolectric.buildActivity(MyCameraDetailActivity.class, intent);
		opened.add(c);
		return c.setup().get();
	}

	/** Opens live view on the first camera of an account with these cameras and waits until its video plays. */
	private static MyCameraDetailActivity live(SimCamera... cams) throws Exception {
		MyCameraDetailActivity live = open(CameraRow.list(cams));
		// A hidden spinner alone is not enough; the product info must also have arrived, because
		// tests such as pushToTalk change its flags right after.
		TestEnv.waitFor(() -> live.loading.getVisibility() == View.GONE && live.camera.getProductInfo() != null);
		return live;
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void touch(View v, int action) {
		// Builds an event at point (1, 1) with down time 0, the current uptime as event time and
		// no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	private static File[] files(String folder) {
		File[] all = new File(AppState.appFolder + folder + File.separator
				+ AppState.currentCameraInfo.getMac()).listFiles();
		// listFiles gives null while the camera's folder does not exist yet, so an empty array is
		// returned and the length checks inside waitFor keep polling instead of failing.
		return all == null ? new File[0] : all;
	}

	private static byte[] head(File f, int n) throws Exception {
		try (FileInputStream in = new FileInputStream(f)) {
			// readNBytes returns fewer than n bytes when the file is shorter, which then fails the
			// comparison rather than throwing.
			return in.readNBytes(n);
		}
	}

	@Test
	public void watchLiveVideo() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MainActivity list = CameraRow.list(cam);
		MyCameraDetailActivity live = open(list);
		TestEnv.waitFor(() -> live.loading.getVisibility() == View.GONE);
		assertEquals("Camera 1", ((TextView) live.findViewById(R.id.navigate_title)).getText().toString());
		// the stand-in's frames are drawn: the net-flow readout counts their bytes
		TestEnv.waitFor(() -> !live.netFlowSpeed.getText().toString().startsWith("0"));
		// The cover frame is saved under .FrameCache by MAC; the length poll waits until more than
		// 1000 bytes are on disk before its first two bytes are read.
		File cover = new File(AppState.appFolder + ".FrameCache/" + cam.mac + ".jpg");
		TestEnv.waitFor(() -> cover.length() > 1000);
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(cover, 2));

		// back to the list; the camera goes offline and is opened again
		live.findViewById(R.id.btn_navigate_left).performClick();
		// Both controllers stay in opened and are destroyed by leave after the test.
		cam.online = false;
		open(list);
		// The second open reaches no camera, and waitFor polls until the latest toast is the
		// login-timeout text.
		TestEnv.waitFor(() -> text(R.string.s_login_timeout).equals(toast()));
	}

	@Test
	public void takeSnapshot() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		// The snapshot is taken only once frames are drawn, shown by a net-flow readout that no
		// longer starts with 0.
		TestEnv.waitFor(() -> !live.netFlowSpeed.getText().toString().startsWith("0"));
		live.findViewById(R.id.snap).performClick();
		TestEnv.waitFor(() -> files("Image").length == 1);
		File shot = files("Image")[0];
		// The name is a four-digit field and five two-digit fields joined by dashes, then .jpg.
		assertTrue(shot.getName().matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.jpg"));
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(shot, 2));
		assertEquals(text(R.string.live_video_snap_succ), toast());

		// With external storage reported unmounted, the second snap is refused at once, so the
		// toast is checked without waiting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		live.findViewById(R.id.snap).performClick();
		assertEquals(text(R.string.live_video_not_find_sdcard), toast());
	}

	@Test
	public void recordToThePhone() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		// Registers 100000 blocks with 1000 free and 1000 available for external storage; with
		// that little space the activity refuses to record.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1000, 1000);
		live.findViewById(R.id.video).performClick();
		assertEquals(text(R.string.live_video_not_enough_sdsize), toast());

		// With 500000 available blocks, recording starts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		live.findViewById(R.id.video).performClick();
		assertEquals(text(R.string.live_video_start_record), toast());
		TestEnv.waitFor(() -> live.rl_recording.getVisibility() == View.VISIBLE);
		// Records for a second so the file holds real video; the size check below expects more
		// than 100000 bytes.
		Thread.sleep(1000);
		live.findViewById(R.id.video).performClick();
		assertEquals(text(R.string.live_video_stop_record), toast());
		TestEnv.waitFor(() -> files("Video").length == 1);
		File video = files("Video")[0];
		assertTrue(video.getName().endsWith(".mp4"));
		// an MP4 with the camera's H.264 pictures
		assertEquals("ftyp", new String(head(video, 8), 4, 4, "US-ASCII"));
		assertTrue(video.length() > 100000);
	}

	@Test
	public void movePanTiltZoomFocus() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		// Flags are set on the camera before live opens, so they are in place when the activity
		// fetches the product info.
		cam.product.zoomFlag = 1;
		cam.product.reserveFlag = new int[] {0, 1};
		MyCameraDetailActivity live = live(cam);
		live.findViewById(R.id.ptz).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.fl_ptz).getVisibility());
		// Holding a direction button moves the camera until the button is released; waitFor
		// watches tilt pass 5.
		touch(live.findViewById(R.id.imgbtn_ptz_up), MotionEvent.ACTION_DOWN);
		TestEnv.waitFor(() -> cam.tilt > 5);
		touch(live.findViewById(R.id.imgbtn_ptz_up), MotionEvent.ACTION_UP);
		touch(live.findViewById(R.id.imgbtn_ptz_zoomadd), MotionEvent.ACTION_DOWN);
		TestEnv.waitFor(() -> cam.zoom > 1.2);
		touch(live.findViewById(R.id.imgbtn_ptz_zoomadd), MotionEvent.ACTION_UP);
		touch(live.findViewById(R.id.btn_ptz_focusadd), MotionEvent.ACTION_DOWN);
		TestEnv.waitFor(() -> cam.focus > 1);
		touch(live.findViewById(R.id.btn_ptz_focusadd), MotionEvent.ACTION_UP);
		TestEnv.idle(500);
		// After release and a 500 ms idle, tilt and zoom are sampled, then compared again 300 ms
		// later within 3 and 0.1; this only holds if movement stopped on release.
		double tilt = cam.tilt, zoom = cam.zoom;
		Thread.sleep(300);
		assertEquals(tilt, cam.tilt, 3);
		assertEquals(zoom, cam.zoom, 0.1);

		// a camera without pan-tilt or zoom
		SimCamera fixed = CameraRow.camera(1, "abc123");
		// With ptFlag cleared on this second camera, the PTZ button answers with the not-supported
		// toast.
		fixed.product.ptFlag = 0;
		MyCameraDetailActivity other = live(fixed);
		other.findViewById(R.id.ptz).performClick();
		assertEquals(text(R.string.live_video_no_support), toast());
	}
	@Test
	public void presetsAndCruise() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		live.findViewById(R.id.cruise).performClick();
		Spinner presets = live.findViewById(R.id.sp_preset);
		Spinner cruises = live.findViewById(R.id.sp_cruise);
		// Both spinners are filled from the camera in the background, here with four presets and
		// two cruise maps.
		TestEnv.waitFor(() -> presets.getAdapter() != null && presets.getAdapter().getCount() == 4
				&& cruises.getAdapter() != null && cruises.getAdapter().getCount() == 2);
		// Index 0 holds the preset labelled live_video_preset_top.
		assertEquals(text(R.string.live_video_preset_top), presets.getAdapter().getItem(0));

		live.findViewById(R.id.imgbtn_preset_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		EditText name = add.findViewById(R.id.et_wifi_dialog);
		// door#1 is refused with the name-error toast and TopMost with the already-exists toast;
		// only door_1 goes through.
		name.setText("door#1");
		add.findViewById(R.id.bn_wifi_add).performClick();
		assertEquals(text(R.string.live_video_preset_name_err), toast());
		name.setText("TopMost");
		add.findViewById(R.id.bn_wifi_add).performClick();
		assertEquals(text(R.string.live_video_preset_name_is_exist), toast());
		name.setText("door_1");
		add.findViewById(R.id.bn_wifi_add).performClick();
		// The new preset raises the spinner from 4 to 5 entries and is stored in the camera's
		// preset map.
		TestEnv.waitFor(() -> presets.getAdapter().getCount() == 5);
		assertTrue(cam.presets.containsKey("door_1"));

		presets.setSelection(0);
		live.findViewById(R.id.imgbtn_preset_run).performClick();
		// Running preset 0 moves the camera to tilt 100.
		TestEnv.waitFor(() -> cam.tilt == 100);
		live.findViewById(R.id.imgbtn_preset_reduce).performClick();
		// Deleting index 0 is refused as a default preset; index 4, the one just added, asks for
		// confirmation first.
		assertEquals(text(R.string.live_video_cannot_del_default_preset), toast());
		presets.setSelection(4);
		live.findViewById(R.id.imgbtn_preset_reduce).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestEnv.waitFor(() -> !cam.presets.containsKey("door_1"));

		cruises.setSelection(1);
		live.findViewById(R.id.imgbtn_cruise_run).performClick();
		// Cruise index 1 runs the map named Horizontal; stopping sets cruising back to null.
		TestEnv.waitFor(() -> "Horizontal".equals(cam.cruising));
		live.findViewById(R.id.imgbtn_cruise_stop).performClick();
		TestEnv.waitFor(() -> cam.cruising == null);
	}

	/** A camera without cruise maps: the panel asks again a few times, then says it got none. */
	@Test
	public void noCruiseMaps() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		// With the maps cleared before opening, every request for them comes back empty, so
		// waitFor must outlast all the panel's retries before the toast appears.
		cam.cruiseMaps.clear();
		MyCameraDetailActivity live = live(cam);
		live.findViewById(R.id.cruise).performClick();
		TestEnv.waitFor(() -> text(R.string.live_video_get_cuise_map_fail).equals(toast()));
	}

	@Test
	public void openCameraSettings() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		// The right navigation button starts the settings activity; only its class is checked.
		live.findViewById(R.id.btn_navigate_right).performClick();
		assertEquals(MyCameraDetailFragmentActivity.class.getName(),
				shadowOf(live).getNextStartedActivity().getComponent().getClassName());
	}
	@Test
	public void switchCameraFromTitle() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		SimCamera second = CameraRow.camera(2, "abc123");
		// Both cameras are in the list, and live opens on the first.
		MyCameraDetailActivity live = live(cam, second);
		live.findViewById(R.id.ll_titleanddown).performClick();
		ListView cameras = ShadowDialog.getLatestDialog().findViewById(R.id.drop_down_list);
		assertEquals(2, cameras.getAdapter().getCount());
		// performItemClick needs a view, so one is built from the adapter for position 1, the
		// second camera.
		cameras.performItemClick(cameras.getAdapter().getView(1, null, cameras), 1, 1);
		// The switch counts as done when the activity's camera has the second uid, reports
		// isRecording, and loading is hidden again.
		TestEnv.waitFor(() -> live.camera.getUniqueName().equals(second.uid) && live.camera.isRecording()
				&& live.loading.getVisibility() == View.GONE);
		assertEquals("Camera 2", ((TextView) live.findViewById(R.id.navigate_title)).getText().toString());
		// The app-wide current camera follows the switch too.
		assertEquals(second.uid, AppState.currentCameraInfo.getUniqueName());
	}

	@Test
	public void fullScreenAndRotate() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		live.findViewById(R.id.iv_fullscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
		// The test applies the rotation itself: it switches the qualifiers to landscape and hands
		// the new configuration to onConfigurationChanged.
		RuntimeEnvironment.setQualifiers("+land");
		live.onConfigurationChanged(live.getResources().getConfiguration());
		// The i_bar panel is hidden in landscape and shown again in portrait.
		assertEquals(View.GONE, live.findViewById(R.id.i_bar).getVisibility());
		live.findViewById(R.id.iv_fullscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, live.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		live.onConfigurationChanged(live.getResources().getConfiguration());
		assertEquals(View.VISIBLE, live.findViewById(R.id.i_bar).getVisibility());
	}

	@Test
	public void listenToTheCamera() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		live.findViewById(R.id.audio).performClick();
		// The start toast is immediate, while the button's selected state and audioOpened follow
		// only once audio is open.
		assertEquals(text(R.string.live_video_start_audio), toast());
		View listen = live.findViewById(R.id.btn_audio);
		TestEnv.waitFor(() -> listen.isSelected() && live.audioOpened);
		listen.performClick();
		assertEquals(text(R.string.live_video_stop_audio), toast());
		TestEnv.waitFor(() -> !live.audioOpened);

		// echo cancelling on a duplex camera without a microphone
		SimCamera duplex = CameraRow.camera(1, "abc123");
		// With duplex 1 and audioFlag 0, the activity settles on audioMode 1 and refuses the
		// listen button, yet it shows the echo-cancelling talk panel.
		duplex.duplex = 1;
		duplex.product.audioFlag = 0;
		MyCameraDetailActivity aec = live(duplex);
		TestEnv.waitFor(() -> aec.audioMode == 1);
		aec.findViewById(R.id.audio).performClick();
		assertEquals(text(R.string.live_video_no_support), toast());
		assertEquals(View.VISIBLE, aec.findViewById(R.id.ll_audio_talk_aec).getVisibility());
	}

	@Test
	public void pushToTalk() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		// in full screen (Robolectric's text toasts have no view for the toast shown above the video in portrait)
		live.findViewById(R.id.iv_fullscreen).performClick();
		RuntimeEnvironment.setQualifiers("+land");
		live.onConfigurationChanged(live.getResources().getConfiguration());
		live.findViewById(R.id.audio).performClick();
		View hold = live.findViewById(R.id.btn_hold_to_talk);
		touch(hold, MotionEvent.ACTION_DOWN);
		assertEquals(text(R.string.live_video_long_click_mic), toast());
		// Idles a second while the button is held, then waits for the camera to count received
		// talk frames.
		TestEnv.idle(1000);
		TestEnv.waitFor(() -> cam.talkFrames > 0);
		touch(hold, MotionEvent.ACTION_UP);
		// Releasing the button ends talking, and waitFor watches liveStarted drop to false.
		TestEnv.waitFor(() -> !live.liveStarted);

		// The flag is cleared on both the camera and the activity's product info, so the next
		// press is refused with the not-supported toast.
		cam.product.talkFlag = 0;
		live.camera.getProductInfo().talkFlag = 0;
		touch(hold, MotionEvent.ACTION_DOWN);
		assertEquals(text(R.string.live_video_no_support), toast());
	}

	@Test
	public void infraredMode() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		live.findViewById(R.id.infrare).performClick();
		live.findViewById(R.id.rb_ir_on).performClick();
		// Each IR choice is checked on both sides: the camera's irMode and irManualOn, and the
		// activity's irMode, which holds the checked button id.
		TestEnv.waitFor(() -> cam.irMode == 1 && cam.irManualOn && live.irMode == R.id.rb_ir_on);
		live.findViewById(R.id.rb_ir_off).performClick();
		TestEnv.waitFor(() -> !cam.irManualOn && live.irMode == R.id.rb_ir_off);
		live.findViewById(R.id.rb_ir_auto).performClick();
		TestEnv.waitFor(() -> cam.irMode == 0 && live.irMode == R.id.rb_ir_auto);

		// While the camera is offline, choosing on fails, and the group and its buttons go back to
		// auto, the last mode that worked.
		cam.online = false;
		live.findViewById(R.id.rb_ir_on).performClick();
		TestEnv.waitFor(() -> text(R.string.live_video_open_infraed_fail).equals(toast()));
		assertEquals(R.id.rb_ir_auto, live.extraRadioGroup.getCheckedRadioButtonId());
		assertTrue(((RadioButton) live.findViewById(R.id.rb_ir_auto)).isChecked());
		assertFalse(((RadioButton) live.findViewById(R.id.rb_ir_on)).isChecked());
	}

	@Test
	public void videoQuality() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		SignedInUser.services();
		live.findViewById(R.id.hd_sd).performClick();
		SeekBar quality = live.findViewById(R.id.sb_hdsd);
		// lastQuality reads 0 once the quality panel has loaded the camera's value.
		TestEnv.waitFor(() -> live.lastQuality == 0);
		quality.setProgress(10);
		// setProgress does not run the tracking callbacks, so onStopTrackingTouch is called
		// directly to send the new value.
		live.onStopTrackingTouch(quality);
		// the camera now streams 640x360 and says so
		TestEnv.waitFor(() -> live.hdSdValue == 10 && live.pendingText.contains("<resolution>3&"));

		live.findViewById(R.id.rb_ipc_sd).performClick();
		// Choosing SD sets the camera status to 1; choosing HD then shows the save-config toast,
		// and the group stays on SD.
		assertEquals(1, live.camera.getStatus());
		live.findViewById(R.id.rb_ipc_hd).performClick();
		assertEquals(text(R.string.live_video_sava_config), toast());
		assertEquals(R.id.rb_ipc_sd, ((RadioGroup) live.findViewById(R.id.rg_hdsd)).getCheckedRadioButtonId());
	}

	@Test
	public void mirrorAndFlip() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MyCameraDetailActivity live = live(cam);
		live.findViewById(R.id.mirrorflip).performClick();
		live.findViewById(R.id.mirror).performClick();
		// Each toggle is confirmed on the camera, mirror first and then flip, and flip's button
		// turns selected.
		TestEnv.waitFor(() -> cam.mirror == 1);
		live.findViewById(R.id.flip).performClick();
		TestEnv.waitFor(() -> cam.flip == 1 && live.findViewById(R.id.flip).isSelected());

		// While the camera is offline, turning flip off fails: the close-flip toast shows and the
		// button keeps its selected state.
		cam.online = false;
		live.findViewById(R.id.flip).performClick();
		TestEnv.waitFor(() -> text(R.string.live_video_close_flip_fail).equals(toast()));
		assertTrue(live.findViewById(R.id.flip).isSelected());
	}

	@Test
	public void firmwarePrompt() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		MainActivity list = CameraRow.list(cam);
		// Registers firmware for this camera's model on the cloud server before opening, so live
		// view shows the update prompt.
		CloudServer.addFirmware(cam.model, "2.1.0.9", "http://127.0.0.1/fw.bin", "fw", "", "new firmware");
		MyCameraDetailActivity live = open(list);
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) prompt.findViewById(R.id.tv_dialog_msg)).getText().toString()
				.startsWith(text(R.string.update_available_describe_before)));
		// Accepting the prompt opens camera settings with from set to upgradeFirmware.
		prompt.findViewById(R.id.positiveButton).performClick();
		Intent upgrade = shadowOf(live).getNextStartedActivity();
		assertEquals(MyCameraDetailFragmentActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("upgradeFirmware", upgrade.getStringExtra("from"));
	}

	@Test
	public void lullabyMusic() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		// Set before live opens so the product info it loads carries this reserve array.
		cam.product.reserve = new int[] {0, 0, 1, 0};
		MyCameraDetailActivity live = live(cam);
		SignedInUser.services();
		// The music panel is used only after musicState and integer have both loaded.
		TestEnv.waitFor(() -> live.musicState != null && live.integer != null);
		live.findViewById(R.id.music).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.fl_music).getVisibility());
		live.findViewById(R.id.imgv_play).performClick();
		// isPlaying goes to 1 on play and back to 0 on the second tap; next moves the track index
		// to 1.
		TestEnv.waitFor(() -> cam.setting(MusicPlayStateInfo.class).isPlaying == 1 && live.findViewById(R.id.imgv_play).isSelected());
		live.findViewById(R.id.imgv_next).performClick();
		TestEnv.waitFor(() -> cam.setting(MusicPlayStateInfo.class).index == 1);
		SeekBar volume = live.findViewById(R.id.sb_music);
		volume.setProgress(80);
		// As with quality, setProgress alone sends nothing; onStopTrackingTouch pushes volume 80
		// to the camera.
		live.onStopTrackingTouch(volume);
		TestEnv.waitFor(() -> cam.volume == 80);
		live.findViewById(R.id.imgv_play).performClick();
		TestEnv.waitFor(() -> cam.setting(MusicPlayStateInfo.class).isPlaying == 0);
		live.findViewById(R.id.btn_close_music).performClick();
		assertEquals(View.GONE, live.findViewById(R.id.fl_music).getVisibility());
	}
	@Test
	public void changeTheFactoryCredentials() throws Exception {
		cam = CameraRow.camera(1, "");
		MyCameraDetailActivity live = open(CameraRow.list(cam));
		// Opening this camera starts ModifyAccountActivity rather than showing video; peek waits
		// for that start without taking the intent.
		TestEnv.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		Intent next = shadowOf(live).getNextStartedActivity();
		assertEquals(ModifyAccountActivity.class.getName(), next.getComponent().getClassName());
		ModifyAccountActivity modify = Robolectric.buildActivity(ModifyAccountActivity.class, next).setup().get();
		((EditText) modify.findViewById(R.id.et_username)).setText("admin2");
		((PasswordStrengthView) modify.findViewById(R.id.et_password1)).passwordEdit.setText("abc123");
		// There are three tries: a confirmation that differs, then a matching but weak 123456,
		// then abc123, which is accepted.
		modify.confirmEdit.setText("abc124");
		modify.findViewById(R.id.btn_navigate_rightok).performClick();
		assertEquals(text(R.string.register_err_pwd_diffrent), toast());
		((PasswordStrengthView) modify.findViewById(R.id.et_password1)).passwordEdit.setText("123456");
		modify.confirmEdit.setText("123456");
		modify.findViewById(R.id.btn_navigate_rightok).performClick();
		assertEquals(text(R.string.s_cloud_pw_strength_weak), toast());

		((PasswordStrengthView) modify.findViewById(R.id.et_password1)).passwordEdit.setText("abc123");
		modify.confirmEdit.setText("abc123");
		modify.findViewById(R.id.btn_navigate_rightok).performClick();
		TestEnv.waitFor(modify::isFinishing);
		// The camera now has user admin2 with password abc123, and the cloud record for the
		// signed-in email carries the new name.
		assertEquals("abc123", cam.users.get("admin2")[0]);
		assertEquals("admin2", CloudServer.cameras(CloudUser.EMAIL).get(0).get("username"));
	}

	@Test
	public void reenterCredentialsAfterAWrongPassword() throws Exception {
		cam = CameraRow.camera(1, "abc123");
		// The list is built with old123 while the camera expects abc123, so login fails with the
		// wrong-password toast and the confirm screen starts.
		MyCameraDetailActivity live = open(CameraRow.list("old123", cam));
		TestEnv.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		assertEquals(text(R.string.s_err_userorpwd), toast());
		Intent next = shadowOf(live).getNextStartedActivity();
		assertEquals(MyCameraAccountConfirmActivity.class.getName(), next.getComponent().getClassName());
		MyCameraAccountConfirmActivity confirm = Robolectric.buildActivity(MyCameraAccountConfirmActivity.class, next).setup().get();
		EditText user = confirm.findViewById(R.id.mycamera_account_name);
		EditText password = confirm.findViewById(R.id.mycamera_account_password);
		// A name with a space is refused before anything is sent; with admin, the screen finishes.
		user.setText("ad min");
		password.setText("abc123");
		confirm.findViewById(R.id.btn_navigate_right_modifyok).performClick();
		assertEquals(text(R.string.s_user_name_err), toast());

		user.setText("admin");
		confirm.findViewById(R.id.btn_navigate_right_modifyok).performClick();
		TestEnv.waitFor(confirm::isFinishing);
		// The cloud keeps the password encrypted; CodeCipher.decrypt must give back abc123.
		assertEquals("abc123", CodeCipher.decrypt(confirm, (String) CloudServer.cameras(CloudUser.EMAIL).get(0).get("password")));
	}
}
