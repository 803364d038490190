/*
 * Callbacks a slider sends while dragging, on release and when a seek ends.
 */
package com.zendevo.cloudipc.view.selfdefineview;

public interface SliderCallback {

	//手指离开屏幕
	public void onSeek(long value);

	public void onSeekEnd();

	//手指按住按钮滑动中
	public void onMove(long duration);

}
