/*
 * Updates the main screen's title bar when a bottom menu fragment is selected. Each known menu id
 * sets its title text, and the add button is shown only for the my-camera tab.
 */
package com.zendevo.cloudipc.view;

import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.extend.OnFragmentSelectedListener;
import com.ipc.ipcamera.thom.R;

class MainTitleTabListener implements OnFragmentSelectedListener {
    final MainActivity activity;
    private final TextView titleView;

    MainTitleTabListener(MainActivity instance, TextView tv) {
        this.activity = instance;
        titleView = tv;
    }

    @Override
    public void onFragmentSelected(int menuResId) {
        // An unknown id leaves both the title and the add button as they were. The button is
        // looked up anew on every call, so the activity's layout must contain it.
        switch (menuResId) {
        case R.id.rb_main_menu_mycamera:
            titleView.setText(R.string.mycamera_mycameras_title);
            activity.findViewById(R.id.btn_navigate_rightadd)
                    .setVisibility(View.VISIBLE);
            break;

        case R.id.rb_main_menu_livedemos:
            titleView.setText(R.string.s_livedemos_title);
            activity.findViewById(R.id.btn_navigate_rightadd).setVisibility(
                    View.GONE);
            break;

        case R.id.rb_main_menu_about:
            titleView.setText(R.string.s_about_title);
            activity.findViewById(R.id.btn_navigate_rightadd).setVisibility(
                    View.GONE);
            break;

        default:
            break;
        }
    }
}
