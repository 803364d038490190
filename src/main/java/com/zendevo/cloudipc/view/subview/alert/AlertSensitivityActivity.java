/*
 * Shows five detection-sensitivity rows with one checkmark and saves each tap to the device at
 * once. initViews wires the rows, then loadSensitivity reads the current value from the
 * AppState.deviceConfig block chosen by the alertType extra (and by chip type for typeFirst), and
 * updateCheckmarks shows it. A row click moves the checkmark and calls saveSensitivity, which
 * writes the code into that block and submits a background task; there is no separate save step.
 * Rows map to codes: very low 4, lower 3, low 0, middle 1, high 2.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.ChipType;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.task.SetAudioAlarmConfigRunnable;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

public class AlertSensitivityActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Only typeFirst and typeSecond are read or saved; other values leave sensitivity at 0 and
	 * make saving do nothing.
	 */
	private short alertType;
	private RelativeLayout veryLowRow;
	private ImageView veryLowCheck;
	private RelativeLayout lowerRow;
	private ImageView lowerCheck;
	private RelativeLayout lowRow;
	private ImageView lowCheck;
	private RelativeLayout middleRow;
	private ImageView middleCheck;
	private RelativeLayout highRow;
	private ImageView highCheck;
	
	/**
	 * Passed only to SetAudioAlarmConfigRunnable for typeSecond.
	 */
	AlertSensitivityHandler sensitivityCallback;
	/**
	 * Current code; it stays 0 when no config block supplies one, which shows the low row checked.
	 */
	int sensitivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertType = getIntent().getShortExtra("alertType", AlertType.typeFirst);
		setContentView(R.layout.alert_sensitivity_activity);
		sensitivityCallback = new AlertSensitivityHandler(this);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.im_navigate_right)
				.setVisibility(View.GONE);
		((TextView) findViewById(R.id.navigate_title))
				.setText(R.string.detection_sensitivity);
		findViewById(R.id.navigate_title).setSelected(true);
		veryLowRow = (RelativeLayout) findViewById(R.id.rl_sensitivity_very_low);
		veryLowRow.setOnClickListener(this);
		veryLowCheck = (ImageView) findViewById(R.id.iv_sensitivity_very_low_check);
		lowerRow = (RelativeLayout) findViewById(R.id.rl_sensitivity_lower);
		lowerRow.setOnClickListener(this);
		lowerCheck = (ImageView) findViewById(R.id.iv_sensitivity_lower_check);
		lowRow = (RelativeLayout) findViewById(R.id.rl_sensitivity_low);
		lowRow.setOnClickListener(this);
		lowCheck = (ImageView) findViewById(R.id.iv_sensitivity_low_check);
		middleRow = (RelativeLayout) findViewById(R.id.rl_sensitivity_middle);
		middleRow.setOnClickListener(this);
		middleCheck = (ImageView) findViewById(R.id.iv_sensitivity_middle_check);
		highRow = (RelativeLayout) findViewById(R.id.rl_sensitivity_high);
		highRow.setOnClickListener(this);
		highCheck = (ImageView) findViewById(R.id.iv_sensitivity_high_check);
		// Must run before updateCheckmarks, which reads the field it fills.
		loadSensitivity();
		updateCheckmarks(sensitivity);
	}
	
	private void loadSensitivity(){
		if(alertType == AlertType.typeFirst){
			// typeFirst chip types other than Hisi and Amba leave sensitivity unchanged.
			ChipType chipType = CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo());
			switch (chipType) {
			case Hisi:
				if(AppState.deviceConfig.motionDetectConfig != null){
					sensitivity = AppState.deviceConfig.motionDetectConfig.sensitivity;
				}
				break;
			case Amba:
				if(AppState.deviceConfig.motionDetectConfig1 != null){
					int[] s = AppState.deviceConfig.motionDetectConfig1.sensitivity;
					int[] v = AppState.deviceConfig.motionDetectConfig1.valid;
					//valid: 1=生效，无生效项时取第一项
					sensitivity = s[0];
					// For example, valid {0, 1, 0} with sensitivity {2, 4, 1} gives 4, while an
					// all-zero valid array keeps s[0].
					for(int i=0;i<v.length;i++){
						if(v[i] == 1){
							sensitivity = s[i];
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}else if(alertType == AlertType.typeSecond){
			if(AppState.deviceConfig.videoParams != null){
				sensitivity = AppState.deviceConfig.videoParams.sensitivity;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		// Each case sets the checkmarks the way updateCheckmarks does for the same code, then
		// saves, so the check moves even if saving fails.
		case R.id.rl_sensitivity_very_low:
			veryLowCheck.setVisibility(View.VISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			saveSensitivity(4);
			break;
		case R.id.rl_sensitivity_lower:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.VISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			saveSensitivity(3);
			break;
		case R.id.rl_sensitivity_low:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.VISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			saveSensitivity(0);
			break;
		case R.id.rl_sensitivity_middle:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.VISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			saveSensitivity(1);
			break;
		case R.id.rl_sensitivity_high:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.VISIBLE);
			saveSensitivity(2);
			break;
		}
	}
	
	/**
	 * The parameter shadows the field, so the field keeps the value loaded at start.
	 */
	private void saveSensitivity(int sensitivity){
		if(alertType == AlertType.typeFirst){
			ChipType chipType = CommonUtils.getChipType(AppState.currentCameraInfo.getProductInfo());
			switch (chipType) {
			case Hisi:
				if(AppState.deviceConfig.motionDetectConfig == null){
					ToastUtil.show(this, R.string.s_set_all_read_fail);
					return;
				}
				AppState.deviceConfig.motionDetectConfig.sensitivity = sensitivity;
				AppState.threadPool.submit(new AlertSensitivityMotionConfigTask(this));
				break;
			case Amba:
				if(AppState.deviceConfig.motionDetectConfig1 == null){
					ToastUtil.show(this, R.string.s_set_all_read_fail);
					return;
				}
				// All three Amba entries get the chosen code, so loadSensitivity reads this code
				// back whichever entry is valid.
				AppState.deviceConfig.motionDetectConfig1.sensitivity = new int[]{sensitivity,sensitivity,sensitivity};
				AppState.threadPool.submit(new AlertSensitivityMotionConfig1Task(this));
				break;
			default:
				// Unlike loadSensitivity, an unknown chip type shows the read-fail toast here.
				ToastUtil.show(this, R.string.s_set_all_read_fail);
				break;
			}
		}else if(alertType == AlertType.typeSecond){
			if(AppState.deviceConfig.videoParams != null){
				AppState.deviceConfig.videoParams.sensitivity = sensitivity;
				AppState.threadPool
						.submit(new SetAudioAlarmConfigRunnable(AppState.currentCameraInfo
								.getLoginHandle(), sensitivityCallback, AppState.deviceConfig.videoParams));
			}else{
				ToastUtil.show(this, R.string.s_set_all_read_fail);
			}
		}
	}

	/**
	 * Shows only the row for code i; a code outside 0..4 changes no checkmark.
	 */
	final void updateCheckmarks(int i) {
		switch (i) {
		case 4:
			veryLowCheck.setVisibility(View.VISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			break;
		case 3:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.VISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			break;
		case 0:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.VISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			break;
		case 1:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.VISIBLE);
			highCheck.setVisibility(View.INVISIBLE);
			break;
		case 2:
			veryLowCheck.setVisibility(View.INVISIBLE);
			lowerCheck.setVisibility(View.INVISIBLE);
			lowCheck.setVisibility(View.INVISIBLE);
			middleCheck.setVisibility(View.INVISIBLE);
			highCheck.setVisibility(View.VISIBLE);
			break;
		}
	}
}
