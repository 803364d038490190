/*
 * Callback that ConnectStatusDialog invokes when its confirm text is tapped, before the dialog
 * dismisses.
 */
package com.zendevo.cloudipc.userwidget;

/**
 * 确认按钮的点击监听
 */
public interface ConfirmListener {
	public void onConfirm();
}
