/*
 * Drives the alarm picture viewer end to end under Robolectric. A push message creates an alarm
 * event, picture files are written into that event's folder, and the picture icon in the message
 * list is tapped. The intent it starts is then used to open the viewer. The one test checks the
 * tilt sensor across pause and resume, the page count, sharing, the landscape full-screen layout
 * and closing. It also checks a restart with no camera state.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.ipc.ipcamera.thom.R;
import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AlarmAccount;
import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.photo.PhotoBrowserViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;

/** The camera's alarm pictures, from an alarm row's icon: pages, full screen, share. */
@RunWith(RobolectricTestRunner.class)
public class MessagePicDetailActivity2Test {

	/**
	 * Writes size zero bytes to name in dir, replacing any file already there, and returns it;
	 * only the size sets the pictures apart.
	 */
	static File picture(File dir, String name, int size) throws Exception {
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
		return f;
	}

	@Test
	public void pagesSharesAndGoesFullScreen() throws Exception {
		MainActivity main = AlarmAccount.main(2);
		// The event time 1700049600 is also the folder name passed on the next line, so the
		// pictures land in this alarm's folder.
		PushService.onMessage(AlarmAccount.push(1, 1, 1700049600L, "Motion", "Motion detected"));
		File dir = FileUtil.getAlarmPicDir(main, AlarmAccount.MAC, "1700049600");
		picture(dir, "a.jpg", 2000);
		File newest = picture(dir, "b.jpg", 2000);
		picture(dir, "c.jpg", 100); // too small to be a picture

		MessageActivity messages = Robolectric
				.buildActivity(MessageActivity.class, CameraRow.tap(main, R.id.btn_camera_message)).setup().get();
		TestEnv.idle(100);
		((ExpandableListView) messages.findViewById(R.id.lv_msg)).getChildAt(1).findViewById(R.id.iv_pic_show)
				.performClick();
		// Tapping the picture icon of the list's second child starts the viewer; that intent is
		// captured here rather than launched.
		Intent open = shadowOf(messages).getNextStartedActivity();
		ActivityController<MessagePicDetailActivity2> controller = Robolectric
				.buildActivity(MessagePicDetailActivity2.class, open);
		// The accelerometer is added before setup so it exists when setup runs create and resume,
		// where the single listener counted below is registered.
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MessagePicDetailActivity2 screen = controller.setup().get();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		controller.pause(); // the tilt sensor is let go in the background, and taken again on return
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		controller.resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		PhotoBrowserViewPager pager = screen.findViewById(R.id.vp_photo_album);
		// Three files were written, but only a.jpg and b.jpg, 2000 bytes each, are paged; the
		// 100-byte c.jpg is left out.
		assertEquals(2, pager.getAdapter().getCount());

		screen.findViewById(R.id.photo_menu_btn).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(screen.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared picture is b.jpg, the later of the two paged files written.
		assertEquals(Uri.fromFile(newest), send.getParcelableExtra(Intent.EXTRA_STREAM));

		Configuration land = new Configuration(screen.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Rotating to landscape hides the menu button and sets the full-screen window flag.
		controller.configurationChange(land);
		assertEquals(View.GONE, screen.findViewById(R.id.photo_menu_btn).getVisibility());
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// visible is a static field, and it still reads true once the viewer is finishing.
		assertTrue(MessagePicDetailActivity2.visible);

		// Restored with no camera to show (the app's state is gone): the viewer closes.
		AppConstants.currentDevice = null;
		MessagePicDetailActivity2.message = null;
		// Built with no intent and only created; the assertion checks that the viewer is already
		// finishing after create.
		assertTrue(Robolectric.buildActivity(MessagePicDetailActivity2.class).create().get().isFinishing());
	}
}
