/*
 * Holds one segment's start time, end time and type; compare looks only at start times, so any
 * instance can serve as the comparator when sorting a list of segments.
 */
package com.zendevo.cloudipc.model;

import java.util.Comparator;

/**
 * One cloud recording segment. As a Comparator it orders segments by start time.
 */
public class CloudRecord implements Comparator<CloudRecord> {

	private long startTime;
	private long endTime;
	private int recordType;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	@Override
	public int compare(CloudRecord a, CloudRecord b) {
		// Long.compare avoids the overflow that subtracting the two longs could give.
		return Long.compare(a.startTime, b.startTime);
	}
}
