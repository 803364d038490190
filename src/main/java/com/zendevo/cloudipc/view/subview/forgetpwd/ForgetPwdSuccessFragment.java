/*
 * Shows a success tip built around the account email and, when the return button is pressed,
 * prepares the login screen for that email and starts LoginActivity. The email arrives as the
 * "cloudemail" argument set by ForgetPwdHandler. In onActivityCreated, the fragment passes itself
 * to ForgetPwdFragmentActivity.setFragment together with the value 3.
 */
package com.zendevo.cloudipc.view.subview.forgetpwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.ActivityUtils;
import com.zendevo.cloudipc.util.CodeCipher;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.Md5Utils;
import com.zendevo.cloudipc.view.LoginActivity;
import com.zendevo.cloudipc.view.subview.ForgetPwdFragmentActivity;
import com.ipc.ipcamera.thom.R;

public class ForgetPwdSuccessFragment extends BaseFragment implements View.OnClickListener {


    final String TAG = "ForgetPwd4";
    /**
     * Stays empty when no arguments were given, and is then used as is in the tip and the session.
     */
    private String email = "";
    private TextView tipView = null;
    private Button returnLoginButton = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.forgetpwd_4, container, false);
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString("cloudemail");
        }

        ((ForgetPwdFragmentActivity) getActivity()).setFragment(this, 3);
        initViews();
    }

    private void initViews() {
        // The navigation-bar back button is hidden on this screen.
        getActivity().findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
        TextView titleView = (TextView) getActivity().findViewById(R.id.navigate_title);
        titleView.setText(R.string.forgetpwd_forgetpwd3_title);
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setSelected(true);

        tipView = (TextView) getActivity().findViewById(R.id.tv_found_succ);
        // The tip reads tip1, then the email, then tip2, all taken from resources.
        String tip = Md5Utils.joinResourceStrings(getActivity(), R.string.forgetpwd_account_found_succ_tip1, email, R.string.forgetpwd_account_found_succ_tip2);
        tipView.setText(tip);

        returnLoginButton = (Button) getActivity().findViewById(R.id.btn_return_login);
        returnLoginButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        ToastUtil.cancel();
        CommonUtils.hideSoftKeyboard(getActivity());
        switch (v.getId()) {

            case R.id.btn_return_login:
                // The session uses the email as both id and username, with remember-me off, and is
                // saved before leaving.
                UserSession userSession = UserSession.getInstance();
                userSession.setUserId(email);
                userSession.setUsername(email);
                userSession.setRememberMe(false);
                userSession.saveToPreferences(getActivity());
                // The cached username is stored as the result of CodeCipher.encrypt rather than
                // the plain email.
                Object tempname = CodeCipher.encrypt(getActivity(), email);
                GlobalApp.getInstance().put("cacheusername", tempname);
                GlobalApp.getInstance().put("cacheremberpwd", Boolean.valueOf(true));

                // Marks in GlobalApp that login is being reached from this flow.
                GlobalApp.getInstance().put("is_from_forget_pwd_to_login", Boolean.valueOf(true));

                // Starts LoginActivity with no extras.
                ActivityUtils.startActivityWithExtras(getActivity(), LoginActivity.class, true, null);
                break;
            default:
                break;
        }
    }

}
