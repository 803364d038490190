package com.zendevo.cloudipc.model;

public class VideoParams {

	public int width;
	public int height;
	public int bitrate;
	public int frameRate;
	public int gopLength;
	/**
	 * Every new instance gets seven zeroed slots.
	 */
	public long[] weekSchedule = new long[7];
}
