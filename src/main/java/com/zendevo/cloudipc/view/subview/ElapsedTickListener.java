package com.zendevo.cloudipc.view.subview;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * Replaces the chronometer's text on each tick with the time since its base, as zero-padded hours,
 * minutes and seconds.
 */
class ElapsedTickListener implements Chronometer.OnChronometerTickListener {
	final MyCameraDetailActivity activity;

	ElapsedTickListener(MyCameraDetailActivity myCameraDetailActivity) {
		activity = myCameraDetailActivity;
	}

	public void onChronometerTick(Chronometer chronometer) {
		long time = SystemClock.elapsedRealtime() - chronometer.getBase();
		// Example: 3725000 ms gives h1 1, m1 2 and s1 5, shown as 01:02:05; 100 hours or more
		// print with three digits.
		int h1 = (int) (time / 3600000);
		int m1 = (int) (time - h1 * 3600000) / 60000;
		int s1 = (int) (time - h1 * 3600000 - m1 * 60000) / 1000;
		String t = "";
		String hh;
		String mm;
		String ss;
		if (h1 < 10) {
			hh = "0" + h1;
		} else {
			hh = h1 + "";
		}
		if (m1 < 10) {
			mm = "0" + m1;
		} else {
			mm = m1 + "";
		}
		if (s1 < 10) {
			ss = "0" + s1;
		} else {
			ss = s1 + "";
		}
		t += hh + ":" + mm + ":" + ss;
		chronometer.setText(t);

	}
};
