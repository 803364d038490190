/*
 * Receives result codes for the app settings screen on the thread that created it and applies them
 * to an AppSettingFragment held weakly. Because the reference is weak, a discarded fragment can be
 * collected and its late messages are dropped. Push close and open results store a per-camera flag
 * under "tb_" plus the mac in the "cloudipc" preferences, show a toast, redraw the list and set
 * AppSettingFragment.isIdle back to true. Status results hide the loading dialog and rebuild the
 * list, and two codes open the loading dialog with an open or close text.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class AppSettingHandler extends Handler {
    private WeakReference<AppSettingFragment> fragmentRef;

    AppSettingHandler(AppSettingFragment frag) {
        fragmentRef = new WeakReference<AppSettingFragment>(frag);
    }

    public void handleMessage(Message msg) {
        AppSettingFragment fragment = fragmentRef.get();
        if (fragment != null) {
            switch (msg.what) {
                // For 1380, 1381 and 1386, msg.obj carries the mac. A non-empty mac such as "abc"
                // stores "tb_abc" as false; 1380 then shows the already-subscribed text and the
                // other two show the close-success text.
                case 1380:
                case 1381:
                case 1386: {
                    fragment.hideLoading();
                    String mac2 = (String) msg.obj;
                    LogUtil.info("AppSetting", "CLOSE_MSGPUSH_SUCC  mac2 = " + mac2);
                    if (!TextUtils.isEmpty(mac2)) {
                        SharedPreferences info = fragment.getActivity().getSharedPreferences(
                                "cloudipc", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = info.edit();
                        e.putBoolean("tb_" + mac2, false);
                        e.commit();
                        if (msg.what == 1380) {
                            ToastUtil.show(fragment.getActivity(), R.string.fs_push_hasbeen_subscribed);
                        } else {
                            ToastUtil.show(fragment.getActivity(), R.string.s_close_msgpush_succ);
                        }
                    } else {
                        // An empty or null mac is reported as a close failure, and no preference
                        // is written.
                        ToastUtil.showCentered(fragment.getActivity(), R.string.s_close_msgpush_fail);
                    }
                    if (fragment.adapter != null && fragment.items.size() > 0) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    AppSettingFragment.isIdle = true;
                    break;
                }

                case 1384:
                case 1388: {
                    fragment.hideLoading();
                    String mac = (String) msg.obj;
                    // Same rules as the close branch, but a non-empty mac stores true, so "abc"
                    // sets "tb_abc" to true.
                    if (!(mac == null || "".equals(mac))) {
                        SharedPreferences info = fragment.getActivity().getSharedPreferences(
                                "cloudipc", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = info.edit();
                        e.putBoolean("tb_" + mac, true);
                        e.commit();
                        ToastUtil.show(fragment.getActivity(), R.string.s_open_msgpush_succ);
                    } else {
                        ToastUtil.showCentered(fragment.getActivity(), R.string.s_open_msgpush_fail);
                    }
                    if (fragment.adapter != null && fragment.items.size() > 0) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    AppSettingFragment.isIdle = true;
                    break;
                }
                // All other operation failures share one centered toast and also end the busy
                // state.
                case 1244:
                case 1344:
                case 1345:
                case 1346:
                case 1382:
                case 1383:
                case 1385:
                case 1387:
                    fragment.hideLoading();
                    ToastUtil.showCentered(fragment.getActivity(), R.string.s_operation_fail);
                    if (fragment.adapter != null && fragment.items.size() > 0) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    AppSettingFragment.isIdle = true;
                    break;
                // 1352 rebuilds the list without a toast; of the four codes below, only 1351 and
                // 1353 add a failure toast, and all four still rebuild the list.
                case 1352:
                    fragment.hideLoading();
                    fragment.refreshList();
                    break;
                case 1351:
                case 1353:
                case 1354:
                case 1355:
                    fragment.hideLoading();
                    if (msg.what == 1351 || msg.what == 1353) {
                        ToastUtil.show(fragment.getActivity(), R.string.s_getusertag_status_fail);
                    }
                    fragment.refreshList();
                    break;
                case 1670:
                    // Opens the dialog through showLoading, which also clears isIdle; 1671 does
                    // the same with the close text.
                    fragment.showLoading(fragment.getActivity().getString(R.string.s_open_msgpush));
                    break;
                case 1671:
                    fragment.showLoading(fragment.getActivity().getString(R.string.s_close_msgpush));
                    break;
            }
            // Reached only while the fragment is alive; once the reference is cleared, the message
            // is ignored entirely.
            super.handleMessage(msg);
        }
    }

}
