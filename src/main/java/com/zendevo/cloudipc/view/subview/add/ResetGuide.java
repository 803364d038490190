/*
 * Screen that walks the user through resetting the camera, using a swipeable pager and a row of
 * dot indicators with one dot per image. The dots are built from imageIds before the adapter is
 * attached. onPageSelected moves the highlight from the dot at currentItem to the dot of the newly
 * selected page. The title-bar back button and the finish button both close the screen.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.zendevo.cloudipc.util.DensityUtil;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

/**
 * 机器重置
 */

public class ResetGuide extends BaseActivityAdd implements OnPageChangeListener,
		View.OnClickListener {

	private ViewPager vp_resetguide;
	private LinearLayout ll_dots;
	/**
	 * Its length sets how many dots initDots creates, so adding an image here adds a dot.
	 */
	int[] imageIds = new int[] { R.drawable.howtoreset1, R.drawable.howtoreset2,
			R.drawable.howtoreset3 };
	/**
	 * Holds the dot views in page order so onPageSelected can reach them by page index.
	 */
	private ArrayList dots = new ArrayList();
	/**
	 * Index of the highlighted dot; starts at 0 to match the first dot that initDots highlights.
	 */
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.ipcamera_resetguide);

		initViews();
		initDots();

		// The dots must already exist here, because page selection indexes into dots.
		vp_resetguide.setAdapter(new ResetGuidePagerAdapter(
				ResetGuide.this));
		vp_resetguide.setOnPageChangeListener(ResetGuide.this);

	}

	private void initViews() {
		((TextView) findViewById(R.id.navigate_title))
				.setText(R.string.fs_howtoreset);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		findViewById(R.id.btn_finishreset).setOnClickListener(this);

		vp_resetguide = (ViewPager) findViewById(R.id.vp_resetguide);
		ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_navigate_left:
		case R.id.btn_finishreset:
			finish();
			break;

		default:
			break;
		}
	}

	private void initDots() {
		// Clearing first keeps the row and the list in step if this runs again.
		ll_dots.removeAllViews();
		dots.clear();

		for (int i = 0; i < imageIds.length; i++) {
			// Each dot is 10 dp square converted to pixels, while setMargins takes raw pixels, so
			// the 8 px side gaps do not scale with density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dpToPx(getApplicationContext(), 10.0F),
					DensityUtil.dpToPx(getApplicationContext(), 10.0F));

			params.setMargins(8, 0, 8, 0);
			View v = new View(this);
			if (i == 0) {
				v.setBackgroundResource(R.drawable.icon_guide_select);
			} else {
				v.setBackgroundResource(R.drawable.icon_guide_normal);
			}

			v.setLayoutParams(params);

			ll_dots.addView(v);

			dots.add(v);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Highlights the new dot before dimming the old one and only then records the new index, so
	 * currentItem still holds the old page at the dimming step. For example, moving from page 0 to
	 * page 1 selects dot 1, dims dot 0 and sets currentItem to 1.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int arg0) {
		((View) dots.get(arg0))
				.setBackgroundResource(R.drawable.icon_guide_select);

		((View) dots.get(currentItem))
				.setBackgroundResource(R.drawable.icon_guide_normal);

		currentItem = arg0;
	}

}
