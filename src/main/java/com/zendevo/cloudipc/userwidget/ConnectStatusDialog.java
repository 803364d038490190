/*
 * Full-screen dialog that reports a connection attempt. It opens with a rotating loading image and
 * a status line. It then switches to a success image, to a failure image with a confirm button, or
 * to a failure panel with two extra tip lines. Callers set the status text, register the cancel
 * and confirm listeners, call show(), and later call showConnectResult, showConnectResultText,
 * showConfigFailure or resetToLoading to change what is visible. Tapping cancel or confirm
 * notifies the matching listener, dismisses the dialog, and restores the loading state so the same
 * instance can be shown again.
 */
package com.zendevo.cloudipc.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

public class ConnectStatusDialog extends Dialog implements View.OnClickListener {

	private View contentView;
	private TextView statusText;
	private ImageView cancelImage;
	private ImageView loadingImage;
	private Context context;
	private CancelListener cancelListener;
	/**
	 * Read by initViews to decide whether the cancel icon is visible and clickable; it defaults to
	 * true.
	 */
	private boolean showCancel = true;

	private ImageView configOkImage;
	private ImageView configFailImage;
	private LinearLayout configFailLayout;

	private RelativeLayout configTip1Layout;
	private RelativeLayout configTip2Layout;
	private TextView configTip1Text;
	private TextView configTip2Text;
	private TextView sureText;

	private ConfirmListener confirmListener;

	public ConnectStatusDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}

	/**
	 * Delegates to the theme constructor, which already runs initViews while showCancel is still
	 * true. initViews runs again after the flag is stored, inflating a fresh layout and rebinding
	 * every view field so the cancel icon follows the flag.
	 */
	public ConnectStatusDialog(Context context, boolean showCancel) {
		this(context, R.style.wifi_dialog);
		this.showCancel = showCancel;
		initViews();
	}

	private void initViews() {
		// Inflated with a null parent and installed as the whole content view; every view field
		// below is looked up in it, so each call replaces all of them.
		contentView = View.inflate(context, R.layout.progressdialog, null);
		setContentView(contentView);

		statusText = (TextView) contentView.findViewById(R.id.tv_conn);

		configOkImage = (ImageView) contentView.findViewById(R.id.imgv_configok);
		configFailImage = (ImageView) contentView.findViewById(R.id.imgv_configfail);
		configFailLayout = (LinearLayout) contentView.findViewById(R.id.ll_configfail);
		configTip1Layout = (RelativeLayout) contentView.findViewById(R.id.rl_configtip1);
		configTip2Layout = (RelativeLayout) contentView.findViewById(R.id.rl_configtip2);
		configTip1Text = (TextView) contentView.findViewById(R.id.tv_configtip1);
		configTip2Text = (TextView) contentView.findViewById(R.id.tv_configtip2);

		sureText = (TextView) contentView.findViewById(R.id.tv_sure);
		sureText.setOnClickListener(this);

		loadingImage = (ImageView) contentView.findViewById(R.id.imgv_conn_loading);

		// 设置全屏
		Window window = getWindow();
		// Stretches the dialog window to match the parent in both directions, so the layout fills
		// the screen.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		cancelImage = (ImageView) contentView.findViewById(R.id.imgv_conn_cancle);
		// When hidden, the icon gets no click listener, so onClick never receives its id.
		if (showCancel) {
			cancelImage.setVisibility(View.VISIBLE);
			cancelImage.setOnClickListener(this);
		}
		else {
			cancelImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Both buttons follow the same order: notify the listener if one is set, dismiss, then reset
	 * to the loading state so a later show() does not reopen on a stale result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_conn_cancle:
			if (cancelListener != null) {
				cancelListener.onCancel();
			}

			dismiss();
			resetToLoading();

			break;

		case R.id.tv_sure:
			if (confirmListener != null) {
				confirmListener.onConfirm();
			}

			dismiss();
			resetToLoading();

			break;
		}
	}

	public void setStatusText(String text) {
		statusText.setText(text);
	}

	public void setStatusRes(int rid) {
		statusText.setText(rid);
	}

	public String getStatusText() {
		return statusText.getText().toString();
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * The rotation restarts each time the dialog is shown, because every result method clears the
	 * animation.
	 */
	@Override
	public void show() {
		startLoadingAnimation();
		super.show();
	}

	private void startLoadingAnimation() {
		if (loadingImage != null) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			animation.setInterpolator(lin);

			loadingImage.startAnimation(animation);
		}
	}

	/**
	 * Stops and hides the spinner, then shows either the success image alone or the failure image
	 * plus the failure panel, with the tip rows hidden and the confirm text shown. On success the
	 * tip rows and confirm text keep whatever visibility they already had. For example,
	 * showConnectResult(false, id) leaves a failure icon, the message for id, and a confirm button
	 * that dismisses.
	 */
	public void showConnectResult(boolean result, int rid) {

		if (loadingImage != null) {
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
		}

		if (result) {
			configOkImage.setVisibility(View.VISIBLE);
			configFailImage.setVisibility(View.GONE);
			configFailLayout.setVisibility(View.GONE);
		}
		else {
			configOkImage.setVisibility(View.GONE);
			configFailImage.setVisibility(View.VISIBLE);
			configFailLayout.setVisibility(View.VISIBLE);

			configTip1Layout.setVisibility(View.GONE);
			configTip2Layout.setVisibility(View.GONE);
			sureText.setVisibility(View.VISIBLE);
		}

		statusText.setText(rid);
	}

	/**
	 * Same state switch as showConnectResult, but the status line takes a literal string instead
	 * of a resource id.
	 */
	public void showConnectResultText(boolean result, String str) {

		if (loadingImage != null) {
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
		}

		if (result) {
			configOkImage.setVisibility(View.VISIBLE);
			configFailImage.setVisibility(View.GONE);
			configFailLayout.setVisibility(View.GONE);
		}
		else {
			configOkImage.setVisibility(View.GONE);
			configFailImage.setVisibility(View.VISIBLE);
			configFailLayout.setVisibility(View.VISIBLE);

			configTip1Layout.setVisibility(View.GONE);
			configTip2Layout.setVisibility(View.GONE);
			sureText.setVisibility(View.VISIBLE);
		}

		statusText.setText(str);
	}

	/**
	 * Hides both result images and the failure panel and restarts the spinner; the status text is
	 * left unchanged.
	 */
	public void showLoading(int rid) {
		configOkImage.setVisibility(View.GONE);
		configFailImage.setVisibility(View.GONE);
		configFailLayout.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		startLoadingAnimation();
	}

	/**
	 * Like showLoading, but also clears the status text; onClick calls it after dismiss so the
	 * next show() starts from a blank loading state.
	 */
	public void resetToLoading() {
		configOkImage.setVisibility(View.GONE);
		configFailImage.setVisibility(View.GONE);
		configFailLayout.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);

		startLoadingAnimation();

		statusText.setText("");
	}

	/**
	 * Shows the failure image with the full failure panel and both tip rows visible. All three
	 * arguments are string resource ids: res1 goes to the status line, res2 to the first tip and
	 * res3 to the second. The confirm text's visibility is not changed here.
	 */
	public void showConfigFailure(int res1, int res2, int res3) {
		if (loadingImage != null) {
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
		}
		configOkImage.setVisibility(View.GONE);
		configFailImage.setVisibility(View.VISIBLE);

		statusText.setText(res1);
		configFailLayout.setVisibility(View.VISIBLE);
		configTip1Layout.setVisibility(View.VISIBLE);
		configTip2Layout.setVisibility(View.VISIBLE);
		configTip1Text.setText(res2);
		configTip2Text.setText(res3);
	}
}
