package com.zendevo.cloudipc.userwidget.pickview;

/**
 * The numbers of a WheelView: items min..max, item i worth (min + i) * step and shown through the
 * optional format, e.g. (0, 1, 30, "%02d") gives "00" and "30".
 */
public class NumericWheelAdapter {

	private int min;
	private int max;
	private int step;
	private String format;

	public NumericWheelAdapter(int min, int max, int step) {
		this(min, max, step, null);
	}

	public NumericWheelAdapter(int min, int max, int step, String format) {
		this.min = min;
		this.max = max;
		this.step = step;
		this.format = format;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public int getValue(int index) {
		return (min + index) * step;
	}

	/**
	 * The index of the item worth value, or -1.
	 */
	public int indexOf(int value) {
		for (int i = 0; i < getItemsCount(); i++) {
			if (getValue(i) == value) {
				return i;
			}
		}
		return -1;
	}

	public String getItem(int index) {
		int value = getValue(index);
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
