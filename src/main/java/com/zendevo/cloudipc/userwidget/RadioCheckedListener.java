/*
 * Callback reporting which radio button id was chosen in a MultiLineRadioGroup.
 */
package com.zendevo.cloudipc.userwidget;

/**
 * 用于回调现在那个Button被选中
 */
public interface RadioCheckedListener {
	public void onRadioChecked(MultiLineRadioGroup group, int checkedId);
}
