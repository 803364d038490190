/*
 * Lets the user choose between a reticle add and a Wi-Fi configuration add, shown as two ViewPager
 * pages kept in step with a RadioGroup. AddWayPagerAdapter and AddWayCheckListener are separate
 * classes that receive this activity. The reticle button opens IPCCamera_Add_Control with add type
 * NO_EZlink. The Wi-Fi button opens IPCamera_Wifi_Config. Both forward the incoming uid only when
 * it is non-empty.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

public class IPCCamera_Add_Way extends BaseActivityAdd implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	ViewPager pager;
	RadioGroup wayGroup;
	private View wifiView;
	private View reticleView;
	ArrayList  pageViews;
	/**
	 * Created at field initialisation with this activity, before pageViews is filled. pager only
	 * receives it after both pages are added in initViews.
	 */
	PagerAdapter adapter=new AddWayPagerAdapter(this);
	private String uid="";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipcamera_add_way);
		initViews();
		AppState.addFlowActivities.add(this);
	}

	private void initViews(){
		TextView txtTitle = (TextView) findViewById(R.id.navigate_title);
		txtTitle.setText(R.string.add_camera_type);
		findViewById(R.id.navigate_title).setSelected(true);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		pager=(ViewPager) findViewById(R.id.addCameraWayPager);
		wayGroup=(RadioGroup)findViewById(R.id.rg_add_way);
		LayoutInflater lf=LayoutInflater.from(this);
		reticleView = lf.inflate(R.layout.ipcamera_add_reticle, null);
		wifiView = lf.inflate(R.layout.ipcamera_add_wifi,null);
		reticleView.findViewById(R.id.btn_add_reticle).setOnClickListener(this);
		wifiView.findViewById(R.id.btn_add_wifi).setOnClickListener(this);
		// Page order is fixed here: index 0 is the reticle page and index 1 the Wi-Fi page.
		pageViews=new ArrayList();
		pageViews.add(reticleView);
		pageViews.add(wifiView);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		uid=getIntent().getStringExtra("uid_result");
		wayGroup.setOnCheckedChangeListener(new AddWayCheckListener(this));
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.btn_add_reticle:
				Intent reticleIntent=new Intent();
				Bundle reticleBundle=new Bundle();
				if (!TextUtils.isEmpty(uid))
				{
					reticleBundle.putString("uid_result", uid);
				}
				// Stored as an ordinal because IPCCamera_Add_Control compares add_type against
				// ConnectionType ordinals.
				reticleBundle.putInt("add_type", ConnectionType.NO_EZlink.ordinal());
				reticleIntent.putExtras(reticleBundle);
				reticleIntent.setClass(IPCCamera_Add_Way.this,
						IPCCamera_Add_Control.class);
				startActivity(reticleIntent);
				break;
			case R.id.btn_add_wifi:
				Intent wifiAddIntent=new Intent();
				Bundle bundle=new Bundle();
				if (!TextUtils.isEmpty(uid))
				{
					bundle.putString("uid_result", uid);
				}
				// This Intent carries only the uid, and only when it is non-empty; no add_type is
				// set.
				wifiAddIntent.putExtras(bundle);
				wifiAddIntent.setClass(IPCCamera_Add_Way.this,IPCamera_Wifi_Config.class);
				startActivity(wifiAddIntent);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if(wayGroup!=null){
			// Checks the radio button at the same index as the page. So the group's children must
			// follow the page order and number at least as many as the pages.
			wayGroup.check(wayGroup.getChildAt(position).getId());
		}
	}
	
	@Override
	protected void onDestroy()
	{
	    // Mirrors the add in onCreate so the shared list does not keep a destroyed activity.
	    AppState.addFlowActivities.remove(this);
	    super.onDestroy();
	}
}
