/*
 * Shows the alarm pictures saved for the current device in a swipeable pager, and switches the
 * window between fullscreen and normal as the orientation changes. onCreate resolves the camera
 * into the static message, builds the picture folder path from its encrypted mac, collects the
 * files, drops the small ones, sorts them with FileNameComparator and gives the list to
 * PhotoPagerAdapter. onResume registers an accelerometer listener, and onPause and
 * finishWithTransition unregister it. setFullscreen keeps the landscape flag, the window
 * fullscreen flag and the menu button visibility in step.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.extend.PhotoPagerAdapter;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.MediaItem;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.view.subview.photo.PhotoBrowserViewPager;
import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 
 * @ClassName: MessagePicDetailActivity2 警报查看
 * 
 */
public class MessagePicDetailActivity2 extends BaseActivity {
	private PhotoPagerAdapter adapter;
	PhotoBrowserViewPager viewPager;
	/**
	 * Raw list of File objects. The adapter is built on this list, so filtering and sorting must
	 * finish before the adapter is created.
	 */
	ArrayList picFiles;
	private ImageButton menuButton;
	private MediaItem camera;
	/**
	 * When AppConstants.currentDevice is null, the value left from an earlier run decides whether
	 * onCreate goes on or finishes.
	 */
	public static Camera message;
	public static boolean visible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album_activity);
		this.camera = AppConstants.currentDevice;
		if (camera != null) {
			// message is static and stays set after this activity closes; its mac names
			// the alarm picture folder below.
			message = CommonUtils.findCameraByUid(camera.getLabel());
		}
		// With no camera, as after the process was restored, there is no folder to show.
		if (message == null) {
			finish();
			return;
		}
		// Must run before setAdapter, which needs viewPager, and before onResume calls
		// setFullscreen, which uses menuButton.
		initViews();
		this.picFiles = new ArrayList();
		// The folder depends on storage state. When mounted it starts from
		// AppState.appFolder, otherwise from the app files dir under ZendevoApp. Both end in
		// AlarmPic, the encrypted mac and a trailing separator.
		String dirPath = Environment.getExternalStorageState().equals("mounted") ? AppState.appFolder
				+ "AlarmPic"
				+ File.separator
				+ CodeCipher.encrypt(this, message.getMac())
				+ File.separator
				: getFilesDir().getAbsolutePath()
						+ "/ZendevoApp/"
						+ "AlarmPic"
						+ File.separator
						+ CodeCipher.encrypt(this, message.getMac())
						+ File.separator;
		File dir = new File(dirPath);
		if (dir.exists()) {
			FileUtil.collectFiles(dir, this.picFiles);
		}
		// drop files that are too small to be valid pictures
		Iterator iter = this.picFiles.iterator();
		while (iter.hasNext()) {
			File file = (File) iter.next();
			// The test is strictly less than 500 bytes, so a 499-byte file is removed and a
			// 500-byte file is kept. Removing through the iterator avoids a
			// ConcurrentModificationException during the loop.
			if (file.length() < 500) {
				iter.remove();
			}
		}
		Collections.sort(this.picFiles, new FileNameComparator(
				MessagePicDetailActivity2.this));
		this.adapter = new PhotoPagerAdapter(this.picFiles);
		viewPager.setAdapter(this.adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		registerSensor();
		// Fullscreen is reapplied from the current configuration on every resume. Any orientation
		// other than portrait, including undefined, turns fullscreen on.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setFullscreen(false);
		} else {
			setFullscreen(true);
		}

	}

	private void initViews() {
		viewPager = (PhotoBrowserViewPager) findViewById(R.id.vp_photo_album);
		menuButton = (ImageButton) findViewById(R.id.photo_menu_btn);
		menuButton.setOnClickListener(new PicDetailClickListener(this));

	}

	void shareFile(File file) {
		Uri uri = Uri.fromFile(file);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, getResources()
				.getString(R.string.share_title)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterSensor();
	}

	@Override
	protected void finishWithTransition() {
		super.finishWithTransition();
		MessagePicDetailActivity2.visible = true;
		unregisterSensor();
		// The landscape flag is set by setFullscreen. If it is set, portrait is forced and the
		// flag is cleared before DelayedHideRunnable starts on its own thread.
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			landscape = false;
			new Thread(new DelayedHideRunnable(this)).start();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only portrait and landscape are handled here, so any other orientation leaves fullscreen
		// unchanged, unlike onResume.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setFullscreen(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setFullscreen(true);
		}
		super.onConfigurationChanged(newConfig);
	}

	public void setFullscreen(boolean fullscreen) {
		Window window = this.getWindow();
		if (fullscreen) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			menuButton.setVisibility(View.GONE);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			menuButton.setVisibility(View.VISIBLE);
		}
		// The flag mirrors the fullscreen request, not a sensor reading.
		landscape = fullscreen;
	}

	private boolean landscape;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private SensorEventListener sensorListener;

	public void registerSensor() {
		// Unregistering first stops repeated calls, such as from successive onResume calls, from
		// stacking listeners.
		unregisterSensor();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new OrientationSensorListener(this);
		sensorManager.registerListener(sensorListener, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}


	public void unregisterSensor() {
		// Returns early if any of the three is null, as on the first register. Clearing all three
		// afterwards makes a second call do nothing.
		if (sensorListener == null || sensorManager == null
				|| accelerometer == null) {
			return;
		}
		sensorManager.unregisterListener(sensorListener, accelerometer);
		sensorManager = null;
		sensorListener = null;
		accelerometer = null;
	}

}
