/*
 * Screen for the humidity alarm: a switch, a schedule summary and a comfort range, with links to
 * the schedule and comfort editors. Each resume either loads the config or first runs a login. A
 * switch tap either submits the new state or logs in first, and toggleRequested tells
 * HumidityConfigCallback which to do afterwards. The work runs on LoginThread or the shared thread
 * pool, and results reach the handler, which carries a MessageCallback built on this fragment;
 * that callback calls applyConfig and hideLoading here. State is shared through
 * AppState.deviceConfig.humidityAlarmConfig and the static humidityEnabled.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltavia.sdk.HumidityAlarmConfig;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.extend.LoginThread;
import com.zendevo.cloudipc.userwidget.ConnectStatusDialog;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

/**
 * 湿度检测设置界面.
 */
public class HumidityDetectFragment extends BaseFragment implements OnClickListener  {
    
 // 布防分时设置的Layout
    private LinearLayout optionsLayout;

    // 舒适度设置的Layout
    private RelativeLayout commonOptionLayout;

    // 舒适度设置的Title
    private TextView commonOptionText;

    // 分时的Title
    private TextView scheduleTimeText;

    // 星期的总称
    private TextView scheduleWeekText;

    // 舒适度范围
    private TextView commonAlarmText;

    // 布防开关
    private  ToggleButton detectionSwitch;
    
    
    /** 连接中对话框. */
    ConnectStatusDialog loadingDialog = null;

    /** 连接成功后要执行的操作: 0 获取配置, 1 提交开关状态. */
    int toggleRequested = 0;
    
    /**
     * Built at field initialization so that the handler below can wrap it; both keep a reference
     * to this fragment.
     */
    private MessageCallback callback = new HumidityConfigCallback(this);

    
    /** 句柄. */
    private HumidityAlarmSafeHandler handler = new HumidityAlarmSafeHandler(callback,this);
    
    

    /**
     * Views are looked up through the activity, so this waits until the activity and this
     * fragment's inflated layout exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
    
    /**
     * enable 1 checks the switch and shows the options; any other value unchecks it and hides
     * them. A null config leaves the texts unchanged; otherwise, for example, lowerLimit 30 and
     * topLimit 70 read as 30~70 %.
     */
    final void applyConfig(int enable, HumidityAlarmConfig config) {
        if (enable == 1) {
            detectionSwitch.setChecked(true);
            optionsLayout.setVisibility(View.VISIBLE);
            if (config != null) {
                scheduleTimeText.setText(CommonUtils.formatTimeRanges(config.schedule));
                scheduleWeekText
                        .setText(CommonUtils.joinLabels(config.schedule, getActivity().getResources().getStringArray(R.array.short_week)));
                commonAlarmText.setText(config.lowerLimit + "~" + config.topLimit + " %");
            }
        } else {
            detectionSwitch.setChecked(false);
            optionsLayout.setVisibility(View.GONE);
        }
    }
    
    
    
    /**
     * 初始化界面.
     */
    private void initViews() {
        
        // title
        TextView titleTextView = (TextView) getActivity().findViewById(R.id.navigate_title);
        titleTextView.setText(R.string.humidity_detection);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        optionsLayout = ((LinearLayout) getActivity().findViewById(R.id.ll_alarm_set_option));

        // 通用设置
        commonOptionLayout = (RelativeLayout) getActivity().findViewById(R.id.alarm_set_option_common);
        commonOptionLayout.setVisibility(View.VISIBLE);

        // 人体灵敏度设置
        getActivity().findViewById(R.id.alarm_set_option_sensitivity).setVisibility(View.GONE);

        // 通用设置Title的名字修改
        commonOptionText = ((TextView) getActivity().findViewById(R.id.alarm_set_option_common_text));

        commonOptionText.setText(R.string.humidity_detection_comfortable);

        // 布防标题
        ((TextView) getActivity().findViewById(R.id.tv_detection_title)).setText(R.string.humidity_detection);

        // 布防开关
        detectionSwitch = ((ToggleButton) (getActivity().findViewById(R.id.tb_detection_switch)));
        detectionSwitch.setOnClickListener(this);
        
        

        // 布防的时间
        getActivity().findViewById(R.id.alarm_set_option_schedule).setOnClickListener(this);
        commonOptionLayout.setOnClickListener(this);

        scheduleTimeText = ((TextView) getActivity().findViewById(R.id.tv_schedule_time));
        scheduleWeekText = ((TextView) getActivity().findViewById(R.id.tv_schedule_week));
        commonAlarmText = ((TextView) getActivity().findViewById(R.id.tv_alarm_common));

           // Product info sets the switch before the device answers; with no info the layout
           // default stays.
           ProductAllInfo db = AppState.currentCameraInfo.getProductInfo();
            if (db != null)
            {
                applyConfig(db.isEnableHumidityDetect, null);
            }
        
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the noise detection layout; initViews retitles it and hides the rows that do not
        // apply.
        return inflater.inflate(R.layout.noisedetect, container, false);
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        if (isDeviceConnected()) {
            requestConfig();
        } else {
            // Reset so that a leftover 1 from an earlier tap cannot make the post-login callback
            // submit the switch instead of loading the config.
            toggleRequested = 0;
            startConnect();
        }

        // 监听返回键
        getView().setFocusableInTouchMode(true);
        // The view must be focusable and focused for its key listener to receive the back key.
        getView().requestFocus();
        getView().setOnKeyListener(new HumidityBackKeyListener(this));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
            // 返回
            case R.id.btn_navigate_left:
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new AlarmSettingFragment());
                break;

            // 舒适度设置
            case R.id.alarm_set_option_common:
                Intent intent = new Intent(getActivity(), AlarmComfortSetActivity.class);
                // Both editors get typeFourth as a short extra named alertType.
                intent.putExtra("alertType", AlertType.typeFourth);
                getActivity().startActivity(intent);
                break;

            // 布防时间设置
            case R.id.alarm_set_option_schedule:

                Intent intent2 = new Intent(getActivity(), AlertCycleActivity.class);
                intent2.putExtra("alertType", AlertType.typeFourth);
                getActivity().startActivity(intent2);
                break;
                
            case R.id.tb_detection_switch:
                // The ToggleButton has already flipped when this runs, so submitToggle reads the
                // new state; the flag covers the case where a login must come first.
                toggleRequested = 1;
                if (isDeviceConnected()) {
                    submitToggle();
                } else {
                    startConnect();
                }
                break;
                
            default:
                break;
        }
    }
    private void startConnect() {
        showLoading(R.string.s_conncting);
        new LoginThread(AppState.currentCameraInfo, 1, handler).start();
    }

    private boolean isDeviceConnected() {
        int mode = AppState.currentCameraInfo.checkHandle();
        // Only check values 2 and 4 count as connected.
        return mode == 2 || mode == 4;
    }

    final void requestConfig() {
        showLoading(R.string.s_get_dev_info);
        AppState.threadPool.submit(new HumidityConfigLoader(this));
    }

    final void submitToggle() {
        // false selects the in-progress text: opening if the switch is now checked, closing if
        // not.
        showLoading(getToggleMessage(false));
        int enable = detectionSwitch.isChecked() ? 1 : 0;
        // Without a loaded config nothing is sent and the switch is flipped back. For example, a
        // tap that turned it off gives enable 0, so setChecked(true).
        if (AppState.deviceConfig.humidityAlarmConfig != null) {
            AppState.deviceConfig.humidityAlarmConfig.isEnable = enable;
            AppState.threadPool.submit(new HumidityConfigTask(this));
        } else {
            detectionSwitch.setChecked(enable == 0);
            hideLoading(0);
        }
    }

    private void showLoading(int message) {
        // One dialog is created lazily and reused; each show reinstalls the loading key listener,
        // which hideLoading swaps out.
        if (loadingDialog == null) {
            loadingDialog = new ConnectStatusDialog(getActivity(), false);
        }
        loadingDialog.setOnKeyListener(new BackKeyToastListener(this));
        loadingDialog.showLoading(message);
        loadingDialog.show();
    }

    final void hideLoading(int message) {
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(new NoOpKeyListener(this));
            // 0 closes the dialog; any other value is a string resource shown as a failure result
            // in the dialog, which stays open.
            if (message == 0) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.showConnectResult(false, message);
            }
        }
    }

    private int getToggleMessage(boolean isOpen) {
        // isOpen true picks the failure text and false the in-progress text, each matched to the
        // switch's current direction.
        return isOpen ? (detectionSwitch.isChecked() ? R.string.detection_open_fail : R.string.detection_close_fail)
                : (detectionSwitch.isChecked() ? R.string.detection_openning : R.string.detection_closing);
    }
   
    // 最近一次获取到的湿度检测开关状态
    static int humidityEnabled = 0;
    
    /**
     * what carries the SDK return code and arg1 the response number, which together tell the
     * callback the outcome and the request it answers; obj is set only when non-null.
     */
    void sendMessage(int what, int resp, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        
        if(obj != null){
            m.obj = obj;
        }
        
        m.arg1 = resp;
        handler.sendMessage(m);
    }
    
}
