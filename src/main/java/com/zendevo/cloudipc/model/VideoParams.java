/*
 * Public parameter set of five int fields plus a seven-element array of long schedule values.
 */
package com.zendevo.cloudipc.model;

public class VideoParams {

	public int isEnable;
	public int linkage;
	public int snapInterval;
	public int sensitivity;
	public int triggerInterval;
	public long[] schedules = new long[7];
}
