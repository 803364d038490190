/*
 * Handles taps on the scanned-network list. It records the tapped row's ScanResult as the
 * fragment's selectedNetwork, then, only while the phone itself is on wifi, opens a WifiDialog
 * bound to the fragment and its handler.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

import com.zendevo.cloudipc.network.NetworkUtils;
import com.zendevo.cloudipc.userwidget.WifiDialog;
import com.ipc.ipcamera.thom.R;

/**
 *  Click listener for camera wifi SSID item click events
 *
 */
class WifiItemClickListener implements AdapterView.OnItemClickListener {

    final WifiSettingFragment fragment;

    /**
     * Constructor
     * @param fragment
     */
    WifiItemClickListener(WifiSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Each row view carries its ScanResult as its tag; the selection is stored before the wifi
        // check, so it is kept even when no dialog opens.
        fragment.selectedNetwork = ((ScanResult) view.getTag());

        if (NetworkUtils.isWifiConnected(fragment.getActivity())) {
            // 未加密加的wifi不需要输入密码
            if (!fragment.selectedNetwork.capabilities.contains("WPA")
                    && !fragment.selectedNetwork.capabilities.contains("WEP")) {
                // Reached for an open network, e.g. capabilities "[ESS]" holds neither "WPA" nor
                // "WEP", while "[WPA2-PSK-CCMP][ESS]" takes the else branch and keeps the password
                // field.
                WifiDialog no_enc_dailog = new WifiDialog(
                        fragment.getActivity(), fragment.handler, fragment,
                        R.style.wifi_dialog, fragment.selectedNetwork);
                no_enc_dailog.show();
                // The field is hidden only after show(), once the dialog's content view exists for
                // findViewById to search.
                no_enc_dailog.findViewById(R.id.et_wifi_dialog).setVisibility(View.GONE);
            } else {
                WifiDialog dialog = new WifiDialog(fragment.getActivity(),
                        fragment.handler, fragment, R.style.wifi_dialog,
                        fragment.selectedNetwork);
                dialog.show();
            }
        }
    }

}
