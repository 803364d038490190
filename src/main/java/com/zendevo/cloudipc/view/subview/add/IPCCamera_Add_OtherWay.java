/*
 * Offers two other ways to add a camera: a WLAN search and manual entry, each opening its own
 * activity. The left navigation button closes this screen. The activity adds itself to
 * AppState.addFlowActivities in onCreate and removes itself in onDestroy, so the shared list holds
 * it only between those two calls.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivityAdd;
import com.ipc.ipcamera.thom.R;

public class IPCCamera_Add_OtherWay extends BaseActivityAdd implements View.OnClickListener
{

    private ImageButton wlanSearchButton;
    private ImageButton manualAddButton;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipcamera_add_way_other);
        initViews();
        // Registered after the views are wired, so a failure in initViews leaves it out of the
        // list.
        AppState.addFlowActivities.add(this);
    }

    private void initViews()
    {
        TextView txtTitle = (TextView)findViewById(R.id.navigate_title);
        txtTitle.setText(R.string.add_camera_other_way);
        findViewById(R.id.navigate_title).setSelected(true);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        wlanSearchButton=(ImageButton)findViewById(R.id.wlan_search_way);
        manualAddButton=(ImageButton)findViewById(R.id.manual_add_way);
        wlanSearchButton.setOnClickListener(this);
        manualAddButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.wlan_search_way:
                // startActivity without finish keeps this screen on the back stack under the
                // chosen way.
                Intent wlanSearchIntent=new Intent();
                wlanSearchIntent.setClass(IPCCamera_Add_OtherWay.this,
                        IPCamera_Wlan_Search.class);
                startActivity(wlanSearchIntent);
                break;
            case R.id.manual_add_way:
                Intent manualAddIntent=new Intent();
                manualAddIntent.setClass(IPCCamera_Add_OtherWay.this,
                        IPCamera_Add_Manual.class);
                startActivity(manualAddIntent);
                break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Removed before super.onDestroy so the shared list no longer refers to this activity once
        // it is torn down.
        AppState.addFlowActivities.remove(this);
        super.onDestroy();
    }
}
