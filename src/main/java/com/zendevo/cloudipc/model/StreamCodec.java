/*
 * Stream codecs with numeric codes and lowercase labels; lookups by code fall back to H264.
 */
package com.zendevo.cloudipc.model;

public enum StreamCodec {

	/**
	 * The codes differ from VideoCodec's, where 0 is UNKNOW and 2 is H264.
	 */
	H264(0, "h264"), MJ(1, "mj"), UNKNOW(2, "unknow");

	private int code = 0;
	private String label = "";

	private StreamCodec(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public static StreamCodec fromCode(int code) {
		StreamCodec streamCodec;
		switch (code) {
		case 0:
			streamCodec = H264;
			break;
		case 1:
			streamCodec = MJ;
			break;
		case 2:
			streamCodec = UNKNOW;
			break;
		// Any code outside 0 to 2 maps to H264, e.g. 5 gives H264, and labelOf(5) gives "h264".
		default:
			streamCodec = H264;
		}
		return streamCodec;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public static String labelOf(int code) {
		return fromCode(code).getLabel();
	}
}
