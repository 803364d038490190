/*
 * Receives the field's text when an input loses focus, as its confirmation.
 */
package com.zendevo.cloudipc.userwidget;

/**
 * 文本输入，获取到改变焦点的时候设置
 */
public interface TextInputListener2 {
	public void onTextConfirmed(String text);
}
