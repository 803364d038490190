/*
 * Shows a four-page swipe-through introduction with a row of dot indicators. GuidePagerAdapter
 * reads its pages from this activity's pages list, so initViews fills that list before the adapter
 * is attached. Each page change goes through onPageSelected to updateIndicator, which marks the
 * dot for the current page. The login button on the last page is handled by
 * GuideLoginClickListener. Back opens an exit confirmation: OK kills the process and Cancel does
 * nothing.
 */
package com.zendevo.cloudipc.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zendevo.cloudipc.base.BaseActivity;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

/**
 * 应用引导界面
 */

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	/**
	 * Raw list of page views shared with GuidePagerAdapter, which reads it by pager position; only
	 * the English views are put into it.
	 */
	ArrayList pages;
	View.OnClickListener loginClickListener;
	private Button loginButton;
	private Button loginButtonEn; // 英文状态下的登入按钮

	// 指标
	ImageView indicatorRadio1;
	ImageView indicatorRadio2;
	ImageView indicatorRadio3;
	ImageView indicatorRadio4;

	// 页
	View pageView1;
	View pageView2;
	View pageView3;
	View pageView4;

	//英文版
	View pageViewEn1;
	View pageViewEn2;
	View pageViewEn3;
	View pageViewEn4;

	PagerAdapter pagerAdapter;

	/**
	 * Both the click listener and the adapter are made before onCreate and keep a reference back
	 * to this activity; the adapter reads pages only when the pager asks, so it can exist while
	 * the list is still null.
	 */
	public GuideActivity() {
		super();
		loginClickListener = new GuideLoginClickListener(this);
		pagerAdapter = new GuidePagerAdapter(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The indicators, pager and page layouts must exist before initViews looks them up in this
		// layout.
		this.setContentView(R.layout.guideactivity);
		this.initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 初始化指标
		indicatorRadio1 = (ImageView) findViewById(R.id.guide_radio_1);
		indicatorRadio2 = (ImageView) findViewById(R.id.guide_radio_2);
		indicatorRadio3 = (ImageView) findViewById(R.id.guide_radio_3);
		indicatorRadio4 = (ImageView) findViewById(R.id.guide_radio_4);

		// 初始化引导图片列表
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// 初始化引导图列表
		LayoutInflater inflater = LayoutInflater.from(this);
		// 中文
		pageView1 = inflater.inflate(R.layout.guide_view_1, null);
		pageView2 = inflater.inflate(R.layout.guide_view_2, null);
		pageView3 = inflater.inflate(R.layout.guide_view_3, null);
		pageView4 = inflater.inflate(R.layout.guide_view_4, null);
		//英文
		pageViewEn1 = inflater.inflate(R.layout.guide_view_1_en, null);
		pageViewEn2 = inflater.inflate(R.layout.guide_view_2_en, null);
		pageViewEn3 = inflater.inflate(R.layout.guide_view_3_en, null);
		pageViewEn4 = inflater.inflate(R.layout.guide_view_4_en, null);

		// Both last-page layouts use the same button id; each inflated tree is searched on its
		// own, so the two lookups return different buttons.
		loginButton = (Button) pageView4.findViewById(R.id.btn_login);
		loginButtonEn = (Button) pageViewEn4.findViewById(R.id.btn_login);

		// The list order sets the pager positions: English page 1 is position 0 and page 4 is
		// position 3.
		pages = new ArrayList();
		// 只加载英文引导页
		pages.add(pageViewEn1);
		pages.add(pageViewEn2);
		pages.add(pageViewEn3);
		pages.add(pageViewEn4);

		// The adapter is attached only after the list is filled because getCount returns
		// pages.size().
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		loginButton.setOnClickListener(loginClickListener);
		loginButtonEn.setOnClickListener(loginClickListener);
	}

	/**
	 * Each case sets the selected dot and resets only its neighbours. For example, selecting
	 * position 2 sets dot 2 to normal, dot 3 to selected and dot 4 to normal. Positions outside 0
	 * to 3 change nothing.
	 */
	private void updateIndicator(int position) {
		switch (position) {
		case 0:
			indicatorRadio1.setImageResource(R.drawable.icon_guide_select);
			indicatorRadio2.setImageResource(R.drawable.icon_guide_normal);
			break;
		case 1:
			indicatorRadio1.setImageResource(R.drawable.icon_guide_normal);
			indicatorRadio2.setImageResource(R.drawable.icon_guide_select);
			indicatorRadio3.setImageResource(R.drawable.icon_guide_normal);
			break;
		case 2:
			indicatorRadio2.setImageResource(R.drawable.icon_guide_normal);
			indicatorRadio3.setImageResource(R.drawable.icon_guide_select);
			indicatorRadio4.setImageResource(R.drawable.icon_guide_normal);
			break;
		case 3:
			indicatorRadio3.setImageResource(R.drawable.icon_guide_normal);
			indicatorRadio4.setImageResource(R.drawable.icon_guide_select);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float position_offset,
			int position_offset_sum) {
	}

	@Override
	public void onPageSelected(int selected) {
		// The pager passes the new position, which is 0 to 3 with four pages.
		this.updateIndicator(selected);
	}

	/**
	 * Back is consumed and replaced by the exit dialog, and returning true stops the default
	 * finish. Every other key goes to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 提示对话框
			this.showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A new dialog is built on each Back press. OK ends the whole process through
	 * GuideExitListener and Cancel leaves the guide as it was.
	 */
	private void showExitDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(getResources().getString(R.string.s_exit_title));
		dialogBuilder.setMessage(getResources().getString(
				R.string.s_exit_message));

		dialogBuilder.setPositiveButton(
				getResources().getString(R.string.s_ok),
				new GuideExitListener(this));

		dialogBuilder.setNegativeButton(
				getResources().getString(R.string.s_cancel),
				new GuideCancelListener(this));

		Dialog dialog = dialogBuilder.create();
		dialog.show();
	}

}
