/*
 * Record modes, each tied to a numeric code from 0 to 4.
 */
package com.zendevo.cloudipc.model;

public enum RecordMode {

	AUTO(0), MANUEL(1), SCHEDULE(2), OPEN(3), CLOSE(4);

	private int value = 0;

	private RecordMode(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Returns the code, not the name: SCHEDULE gives "2".
		return String.valueOf(value);
	}
}
