/*
 * Checks the screen of local photos and recordings under Robolectric. photos first uses live view
 * on a camera to save a snapshot, and a recording when asked, keeping both files in the photo and
 * video fields. It then goes back to the list and opens the photo screen from the camera's row.
 * The tests browse both tabs, share and delete, reading the month header and first cell from each
 * list's adapter.
 */
package com.zendevo.cloudipc.view.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.sdk.SimCamera;
import com.ipc.ipcamera.thom.R;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.TestEnv;
import com.zendevo.cloudipc.view.MainActivity;
import com.zendevo.cloudipc.view.subview.photo.PhotoBrowserActivity;
import com.zendevo.cloudipc.view.subview.photo.PhotoBrowserViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Local photos and recordings: a camera's row in the camera list opens them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	/**
	 * Set by photos and compared against URIs, extras and file existence; video is set only when
	 * photos records.
	 */
	private File photo, video;

	/**
	 * The user's earlier visit to live view, where a snapshot (and a recording) were taken, then the
	 * photo button of the camera's row.
	 */
	private PhotoActivity photos(boolean record) throws Exception {
		SimCamera cam = CameraRow.camera(1, "abc123");
		MainActivity list = CameraRow.list(cam);
		MyCameraDetailActivity live = Robolectric.buildActivity(MyCameraDetailActivity.class,
				CameraRow.tap(list, R.id.imgbtn_cameraplay)).setup().get();
		TestEnv.waitFor(() -> live.loading.getVisibility() == View.GONE && live.camera.getProductInfo() != null);
		File images = new File(AppState.appFolder + "Image/" + cam.mac), videos = new File(AppState.appFolder + "Video/" + cam.mac);
		live.findViewById(R.id.snap).performClick();
		// Waits for exactly one file and for snapshotInProgress to clear, so the file is finished
		// before it is picked up.
		TestEnv.waitFor(() -> images.list() != null && images.list().length == 1 && !live.snapshotInProgress);
		photo = images.listFiles()[0];
		if (record) {
			// The activity refuses to record without enough free space, so 500000 available blocks
			// are registered first.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
			live.findViewById(R.id.video).performClick();
			TestEnv.waitFor(() -> live.recording);
			// Records half a second before stopping; the wait then needs one file and recording
			// turned off.
			Thread.sleep(500);
			live.findViewById(R.id.video).performClick();
			TestEnv.waitFor(() -> videos.list() != null && videos.list().length == 1 && !live.recording);
			video = videos.listFiles()[0];
		}
		live.findViewById(R.id.btn_navigate_left).performClick();
		Intent intent = CameraRow.tap(list, R.id.btn_camera_photo);
		assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
	}

	/** The first cell of a list's first row of files (row 0 is the month header). */
	private static View firstCell(PhotoActivity screen, int listId) {
		TestEnv.idle(10);
		ListView list = screen.findViewById(listId);
		// Row 1 is built afresh from the adapter, and its first cell is returned.
		return list.getAdapter().getView(1, null, list).findViewById(R.id.fl_photo_1);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void browseSnapshotsAndRecordings() throws Exception {
		PhotoActivity screen = photos(true);
		ListView list = screen.findViewById(R.id.lv_photo);
		View header = list.getAdapter().getView(0, null, list);
		// The header shows the first seven characters of the snapshot's file name and a count of
		// 1.
		assertEquals(photo.getName().substring(0, 7), ((TextView) header.findViewById(R.id.tv_photo_date)).getText().toString());
		assertEquals("1", ((TextView) header.findViewById(R.id.tv_photo_count)).getText().toString());

		firstCell(screen, R.id.lv_photo).performClick();
		TestEnv.idle(10);
		Intent browse = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoBrowserActivity.class.getName(), browse.getComponent().getClassName());
		PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, browse).setup().get();
		PhotoBrowserViewPager pager = browser.findViewById(R.id.vp_photo_album);
		assertEquals(1, pager.getAdapter().getCount());
		// The browser receives the tapped file as current_photo and starts on page 0 of one.
		assertEquals(photo, browse.getSerializableExtra("current_photo"));
		assertEquals(0, pager.getCurrentItem());

		screen.findViewById(R.id.imgbtn_video).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_video).getVisibility());
		firstCell(screen, R.id.lv_video).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// A video cell opens a view intent on the file's URI instead of the in-app browser.
		assertEquals(Uri.fromFile(video), play.getData());

		// a camera with nothing saved
		new File(photo.getParentFile(), photo.getName()).delete();
		video.delete();
		PhotoActivity empty = Robolectric.buildActivity(PhotoActivity.class, new Intent(screen, PhotoActivity.class)).setup().get();
		assertEquals(text(R.string.photo_no_pic), ((TextView) empty.findViewById(R.id.tv_photo)).getText().toString());
		empty.findViewById(R.id.imgbtn_video).performClick();
		assertEquals(text(R.string.photo_no_video), ((TextView) empty.findViewById(R.id.tv_video)).getText().toString());
	}

	@Test
	public void shareSelected() throws Exception {
		PhotoActivity screen = photos(true);
		// nothing selected: share is ignored
		firstCell(screen, R.id.lv_photo).performLongClick();
		firstCell(screen, R.id.lv_photo).performClick();
		screen.findViewById(R.id.btn_share).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Another click selects the cell, the operation bar shows, and share sends the photo's URI
		// through a chooser as ACTION_SEND.
		firstCell(screen, R.id.lv_photo).performClick();
		TestEnv.idle(10);
		assertEquals(View.VISIBLE, screen.operationBar.getVisibility());
		screen.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

		screen.findViewById(R.id.imgbtn_video).performClick();
		firstCell(screen, R.id.lv_video).performLongClick();
		// In the video tab, select-all then share starts ACTION_SEND_MULTIPLE directly, not
		// wrapped in a chooser, carrying the one recording.
		screen.findViewById(R.id.btn_allchoose).performClick();
		screen.findViewById(R.id.btn_share).performClick();
		Intent sendAll = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sendAll.getAction());
		ArrayList<Uri> uris = sendAll.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, uris.size());
		assertEquals(Uri.fromFile(video), uris.get(0));
	}

	@Test
	public void deleteSelected() throws Exception {
		PhotoActivity screen = photos(false);
		firstCell(screen, R.id.lv_photo).performLongClick();
		firstCell(screen, R.id.lv_photo).performClick();
		// With the cell clicked off again after the long click, delete shows the nothing-selected
		// toast.
		screen.findViewById(R.id.btn_delete).performClick();
		assertEquals(text(R.string.photo_no_image_items_selected), ShadowToast.getTextOfLatestToast());

		firstCell(screen, R.id.lv_photo).performClick();
		screen.findViewById(R.id.btn_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming deletes the file, closes the dialog and swaps the hidden list for the empty
		// text.
		confirm.findViewById(R.id.delete_ok).performClick();
		assertFalse(photo.exists());
		assertFalse(confirm.isShowing());
		assertEquals(text(R.string.photo_no_pic), ((TextView) screen.findViewById(R.id.tv_photo)).getText().toString());
		assertTrue(((ListView) screen.findViewById(R.id.lv_photo)).getVisibility() != View.VISIBLE);
	}
}
