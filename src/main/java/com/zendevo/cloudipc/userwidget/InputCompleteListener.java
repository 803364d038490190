/*
 * Callback that RegisterFocusListener invokes with the field's text when focus leaves.
 */
package com.zendevo.cloudipc.userwidget;

/**
 * 用来监听register_edit_input.xml对应控件输入结束的事件
 */
public interface InputCompleteListener {

    void onInputComplete(String content);
}
