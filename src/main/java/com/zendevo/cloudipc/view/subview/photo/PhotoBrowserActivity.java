/*
 * Collects the files FileUtil.collectFiles finds under the camera's Image folder, sorts them by
 * pathname and reverses that order. It hands the list to a PhotoPagerAdapter and opens the pager
 * on the requested file. The menu button sends the picture shown to a share chooser as an image
 * stream.
 */
package com.zendevo.cloudipc.view.subview.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.extend.PhotoPagerAdapter;
import com.zendevo.cloudipc.util.FileUtil;
import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Full-size viewer of a camera's local snapshots, started from PhotoActivity with the extras
 * "ipc_dir" (the camera's folder under Image) and "current_photo" (the File to show first). Pages
 * run newest first; the menu button shares the picture shown.
 */
public class PhotoBrowserActivity extends BaseActivity implements View.OnClickListener {

	PhotoBrowserViewPager viewPager;
	/**
	 * onClick looks up the shared file by the pager's current index, so both the pager and the
	 * share button rely on the order fixed in onCreate.
	 */
	ArrayList<File> picFiles = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album_activity);
		String ipcDir = getIntent().getStringExtra("ipc_dir");
		File current = (File) getIntent().getSerializableExtra("current_photo");

		File dir = new File(AppState.appFolder + File.separator + "Image" + File.separator + ipcDir);
		FileUtil.collectFiles(dir, picFiles);
		// File.compareTo orders by pathname text, so after the reverse the names run in descending
		// order; a, b, c become c, b, a.
		Collections.sort(picFiles);
		Collections.reverse(picFiles);

		viewPager = (PhotoBrowserViewPager) findViewById(R.id.vp_photo_album);
		viewPager.setAdapter(new PhotoPagerAdapter(picFiles));
		// indexOf compares with File.equals, that is by path, so the extra must carry the same
		// path as the collected file. A null or unmatched file leaves the pager on page 0.
		int index = current == null ? -1 : picFiles.indexOf(current);
		if (index >= 0) {
			viewPager.setCurrentItem(index);
		}
		findViewById(R.id.photo_menu_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With an empty folder the current item is 0 and the size is 0, so the check stops get
		// from failing on an empty list.
		if (v.getId() == R.id.photo_menu_btn && viewPager.getCurrentItem() < picFiles.size()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFiles.get(viewPager.getCurrentItem())));
			intent.setType("image/*");
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title)));
		}
	}
}
