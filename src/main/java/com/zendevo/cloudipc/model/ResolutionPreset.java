/*
 * Named presets that each pair a minimum and a maximum value with a ResolutionProfile; profileMin,
 * profileMax and profileDefault forward that pair, plus a caller-supplied id, to the profile,
 * which computes the result.
 */
package com.zendevo.cloudipc.model;

public enum ResolutionPreset {

	/**
	 * Several presets share one profile but differ in their pair, e.g. HD_CN_360P (100, 296) and
	 * HD_COM_360P (100, 512) both use ResolutionProfile.HD_360P.
	 */
	UHD_360P(100, 256, ResolutionProfile.UHD_360P), UHD_CN_720P(512, 1024,
			ResolutionProfile.UHD_720P), UHD_COM_720P(512, 2048,
			ResolutionProfile.UHD_720P), UHD_1080P(2048, 2048,
			ResolutionProfile.UHD_1080P), UHD_360P_FPS(8, 15,
			ResolutionProfile.UHD_360P), UHD_720P_FPS(8, 20,
			ResolutionProfile.UHD_720P), UHD_1080P_FPS(8, 13,
			ResolutionProfile.UHD_1080P_FRAMEBIT), HD_CN_360P(100, 296,
			ResolutionProfile.HD_360P), HD_CN_720P(300, 512,
			ResolutionProfile.HD_720P), HD_COM_360P(100, 512,
			ResolutionProfile.HD_360P), HD_COM_720P(384, 2048,
			ResolutionProfile.HD_720P), HD_CN_360P_FPS(8, 11,
			ResolutionProfile.HD_360P), HD_CN_720P_FPS(11, 15,
			ResolutionProfile.HD_720P), HD_COM_360P_FPS(5, 15,
			ResolutionProfile.HD_360P), HD_COM_720P_FPS(5, 20,
			ResolutionProfile.HD_720P);

	private ResolutionProfile profile;
	private int minBitrate = 0;
	private int maxBitrate = 0;

	private ResolutionPreset(int minBitrate, int maxBitrate,
			ResolutionProfile profile) {
		this.minBitrate = minBitrate;
		this.maxBitrate = maxBitrate;
		this.profile = profile;
	}

	@Override
	public String toString() {
		// Returns only the minimum as text, e.g. UHD_1080P gives "2048"; the name and the maximum
		// are not included.
		return String.valueOf(minBitrate);
	}

	public int profileMin(int id) {
		return profile.getMin(minBitrate, maxBitrate, id);
	}

	public int profileMax(int id) {
		return profile.getMax(minBitrate, maxBitrate, id);
	}

	public int profileDefault(int id) {
		return profile.getDefault(minBitrate, maxBitrate, id);
	}
}
