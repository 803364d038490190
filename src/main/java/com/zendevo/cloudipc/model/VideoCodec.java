/*
 * Video codecs with numeric codes and lowercase labels, convertible in both directions; unmatched
 * codes and labels fall back to H264.
 */
package com.zendevo.cloudipc.model;

import java.util.Locale;

public enum VideoCodec {

	/**
	 * The codes differ from StreamCodec's, where H264 is 0 and UNKNOW is 2.
	 */
	UNKNOW(0, "unknow"), MJ(1, "mj"), H264(2, "h264");

	private int code = 0;
	private String label = "";

	private VideoCodec(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public static VideoCodec fromCode(int code) {
		VideoCodec videoCodec;
		switch (code) {
		case 0:
			videoCodec = UNKNOW;
			break;
		case 1:
			videoCodec = MJ;
			break;
		case 2:
			videoCodec = H264;
			break;
		default:
			videoCodec = H264;
		}
		return videoCodec;
	}

	public static VideoCodec fromLabel(String label) {
		// Lower-cased with Locale.US so "H264" and "h264" match alike; a null label throws
		// NullPointerException, and any other text, e.g. "mpeg", yields H264, so codeOf("mpeg")
		// returns 2.
		label = label.toLowerCase(Locale.US);
		return label.equals("h264") ? H264 : label.equals("unknow") ? UNKNOW
				: label.equals("mj") ? MJ : H264;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public static int codeOf(String label) {
		return fromLabel(label).getCode();
	}

	public static String labelOf(int code) {
		return fromCode(code).getLabel();
	}
}
