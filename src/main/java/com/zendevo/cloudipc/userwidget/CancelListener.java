/*
 * Callback that ConnectStatusDialog invokes when its cancel icon is tapped, before the dialog
 * dismisses.
 */
package com.zendevo.cloudipc.userwidget;

/**
 * 取消按钮的点击监听
 */
public interface CancelListener {
	public void onCancel();
}
