package com.zendevo.cloudipc.model;

/**
 * The part of the 0..100 quality bar that a resolution covers. The bar position maps linearly
 * onto a preset's range (bit rate or frame rate) and back.
 */
public enum ResolutionProfile {

	HD_360P(0, 49), HD_720P(50, 100), UHD_360P(0, 25), UHD_720P(26, 75), UHD_1080P(76, 100),
	UHD_1080P_FRAMEBIT(76, 100);

	private int low;
	private int high;

	private ResolutionProfile(int low, int high) {
		this.low = low;
		this.high = high;
	}

	/**
	 * The bar position of a value in [minValue, maxValue].
	 */
	public int getMin(int minValue, int maxValue, int value) {
		if (maxValue == minValue) {
			return low;
		}
		int v = Math.max(minValue, Math.min(maxValue, value));
		return low + Math.round((float) (high - low) * (v - minValue) / (maxValue - minValue));
	}

	/**
	 * The bit rate for a bar position.
	 */
	public int getMax(int minValue, int maxValue, int position) {
		int p = Math.max(low, Math.min(high, position));
		return minValue + Math.round((float) (maxValue - minValue) * (p - low) / (high - low));
	}

	/**
	 * The frame rate for a bar position.
	 */
	public int getDefault(int minValue, int maxValue, int position) {
		return getMax(minValue, maxValue, position);
	}
}
