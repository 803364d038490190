/*
 * Screen for choosing how to add a camera. A two-page pager, holding a reticle page and a QR scan
 * page, is kept in step with a radio group. The pages are inflated once in initViews and held in
 * pages, which WireScanPagerAdapter serves. onPageSelected checks the matching radio button, and
 * WireScanCheckListener moves the pager when a button is checked. Each page's buttons open the
 * next step and pass on the camera UID when it is not empty, and the activity belongs to
 * AppState.addFlowActivities for its lifetime.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.ConnectionType;
import com.zendevo.cloudipc.base.BaseActivity;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

public class WireScanAddActivity extends BaseActivity implements OnPageChangeListener,
        View.OnClickListener {

    private View reticlePage, scanPage;
    RadioGroup radioGroup;
    ViewPager pager;
    /**
     * Built at field setup, before pages exists; the adapter only reads pages once it is set on
     * the pager.
     */
    PagerAdapter adapter = new WireScanPagerAdapter(this);
    /**
     * Index 0 is the reticle page and index 1 is the scan page; radio buttons are matched to pages
     * by the same child index.
     */
    ArrayList pages;
    /**
     * Replaced in initViews by the uid_result extra, which may be null; the TextUtils.isEmpty
     * checks cover both null and empty.
     */
    private String uidResult = "";
    private TextView noHearView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.wire_scan_add_activity);
        initViews();
        AppState.addFlowActivities.add(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_type);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.addCameraWayPager);
        radioGroup = (RadioGroup) findViewById(R.id.rg_add_way);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, because the adapter attaches and detaches these same views as
        // pages come and go.
        reticlePage = inflater.inflate(R.layout.ipcamera_add_reticle, null);
        scanPage = inflater.inflate(R.layout.ipcamera_add_scan, null);
        reticlePage.findViewById(R.id.btn_add_reticle).setOnClickListener(this);
        scanPage.findViewById(R.id.btn_scan_guide_ready).setOnClickListener(this);
        this.noHearView = (TextView) this.scanPage.findViewById(R.id.tv_scan_guide_no_hear);
        this.noHearView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.noHearView.setOnClickListener(this);
        // Must be filled before setAdapter below, since the adapter's count and items come from
        // this list.
        pages = new ArrayList();
        pages.add(reticlePage);
        pages.add(scanPage);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        this.uidResult = getIntent().getStringExtra("uid_result");
        radioGroup.setOnCheckedChangeListener(new WireScanCheckListener(this));
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = null;
        Bundle bundle = null;
        switch (arg0.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_add_reticle:
                intent = new Intent();
                bundle = new Bundle();
                if (!TextUtils.isEmpty(this.uidResult)) {
                    bundle.putString("uid_result", this.uidResult);
                }
                // The reticle path goes straight to IPCCamera_Add_Control with the NO_EZlink
                // ordinal and skips the Wi-Fi config screen.
                bundle.putInt("add_type", ConnectionType.NO_EZlink.ordinal());
                intent.putExtras(bundle);
                intent.setClass(this, IPCCamera_Add_Control.class);
                this.startActivity(intent);
                break;
            case R.id.tv_scan_guide_no_hear:
                // Unlike the link in ScanGuideActivity, this one forwards the UID to
                // ScanResetActivity.
                intent = new Intent(this, ScanResetActivity.class);
                bundle = new Bundle();
                if (!TextUtils.isEmpty(this.uidResult)) {
                    bundle.putString("uid_result", this.uidResult);
                }
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.btn_scan_guide_ready:
                intent = new Intent(this, IPCamera_Wifi_Config.class);
                bundle = new Bundle();
                if (!TextUtils.isEmpty(this.uidResult)) {
                    bundle.putString("uid_result", this.uidResult);
                }
                // Same hand-off as the ready button in ScanGuideActivity: the SCAN ordinal plus
                // the UID when present.
                bundle.putInt("wifi_type", ConnectionType.SCAN.ordinal());
                intent.putExtras(bundle);
                intent.setClass(this, IPCamera_Wifi_Config.class);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Takes the radio child at the page's index, so the group needs at least as many children
        // as there are pages.
        if (this.radioGroup != null)
            this.radioGroup.check(this.radioGroup.getChildAt(arg0).getId());
    }

    @Override
    protected void onDestroy() {
        // Removed from the shared flow list before the base class finishes teardown.
        AppState.addFlowActivities.remove(this);
        super.onDestroy();
    }

}
