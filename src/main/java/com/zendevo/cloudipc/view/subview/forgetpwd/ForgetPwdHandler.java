/*
 * Turns the message codes posted by ResetPwdTask into UI on the thread that created the handler.
 * It holds ForgetPwdResetFragment weakly, so results that arrive after the fragment is collected
 * are ignored. Every handled code first hides the loading dialog. Success replaces the screen with
 * ForgetPwdSuccessFragment; the other codes show a toast.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.lang.ref.WeakReference;

class ForgetPwdHandler extends Handler {

    private WeakReference<ForgetPwdResetFragment> fragmentRef;

    ForgetPwdHandler(ForgetPwdResetFragment frag) {
        fragmentRef = new WeakReference<ForgetPwdResetFragment>(frag);
    }

    public void handleMessage(Message msg) {
        ForgetPwdResetFragment fragment = fragmentRef.get();
        if (fragment != null) {
            switch (msg.what) {
                // These are the generic failures: an empty reply (1240), an unknown code or parse
                // error (1244), or the mapped codes 1248, 1256 and 1270. The toast depends on
                // connectivity, so a device without a network sees the network message instead of
                // the change-failed one.
                case 1240:
                case 1244:
                case 1256:
                case 1270:
                case 1248:
                    fragment.hideLoadingDialog();
                    if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
                        ToastUtil.showCentered(fragment.getActivity(), R.string.forgetpwd_err_chg_pwd_fail);
                    } else {
                        ToastUtil.showCentered(fragment.getActivity(), R.string.forgetpwd_network_exception);
                    }
                    break;
                case 1243:
                    fragment.hideLoadingDialog();
                    // The email is passed under "cloudemail", the key ForgetPwdSuccessFragment
                    // reads in onActivityCreated.
                    Fragment confRegisFragment = new ForgetPwdSuccessFragment();
                    Bundle bd = new Bundle();
                    bd.putString("cloudemail", fragment.email);
                    confRegisFragment.setArguments(bd);
                    // The dialog is already hidden; with no activity, only the transaction is
                    // skipped.
                    if (fragment.getActivity() == null) {
                        break;
                    }
                    FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                    fragment.replaceFromRight(ft, R.id.ll_forgetpwdfragmentactivity, confRegisFragment);
                    break;
                case 1300://服务器无此帐号
                    fragment.hideLoadingDialog();
                    ToastUtil.showCentered(fragment.getActivity(), R.string.forgetpwd_account_not_exists);
                    break;
                case 1307://验证码无效
                    fragment.hideLoadingDialog();
                    ToastUtil.showCentered(fragment.getActivity(), R.string.forgetpwd_valid_invalid);
                    break;
                case 1309:
                    fragment.hideLoadingDialog();
                    ToastUtil.showCentered(fragment.getActivity(), R.string.s_account_not_activation);
                    break;
                case 1391:
                    fragment.hideLoadingDialog();
                    // 1391 and 1390 use a plain toast instead of the centered one.
                    ToastUtil.show(fragment.getActivity(), R.string.fs_resetpwd_wrong_many_times);
                    break;
                case 1390:
                    fragment.hideLoadingDialog();
                    ToastUtil.show(fragment.getActivity(), R.string.fs_system_upgrade);
                    break;
                // Any other code is ignored.
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
