/*
 * Callback that receives an input field's text through onCommitText.
 */
package com.zendevo.cloudipc.userwidget;

/**
 * 输入框文字输入结束事件的回调器
 */
public interface TextInputListener {
    void onCommitText(String content);
}
