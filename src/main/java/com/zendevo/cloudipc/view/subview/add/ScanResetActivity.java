/*
 * Screen showing reset instructions for QR linking. The title-bar back button and the next button
 * both close it, which returns to the screen that opened it. It stores the incoming UID and
 * registers itself in AppState.addFlowActivities, removing itself again in onDestroy.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.ipc.ipcamera.thom.R;

/**
 * 这是扫码连接—in the event of a reset
 */
public class ScanResetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so each new instance overwrites one shared value. It is set from the uid_result
     * extra, which is null when the opener passes none.
     */
    public static String uidResult;
    private RelativeLayout leftNav;
    private TextView titleView;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_reset_activity);
        AppState.addFlowActivities.add(this);
        this.initViews();
    }

    private void initViews() {
        this.uidResult = getIntent().getStringExtra("uid_result");
        this.titleView = (TextView) this.findViewById(R.id.navigate_title);
        this.titleView.setText(R.string.add_camera_ipc_reset);
        this.leftNav = (RelativeLayout) this.findViewById(R.id.btn_navigate_left);
        this.leftNav.setOnClickListener(this);
        this.findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        this.nextButton = (Button) this.findViewById(R.id.btn_scan_reset_next);
        this.nextButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.addFlowActivities.remove(this);
    }

    @Override
    public void onClick(View arg0) {
        // Next does not open any other screen; like back, it only finishes this one.
        switch (arg0.getId()) {
            case R.id.btn_navigate_left:
            case R.id.btn_scan_reset_next:
                finish();
                break;
        }
    }

}
