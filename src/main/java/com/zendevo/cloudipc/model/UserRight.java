/*
 * Access levels from -1 (unknown) to 2 (admin), with fromLevel mapping a numeric level back to its
 * constant.
 */
package com.zendevo.cloudipc.model;

public enum UserRight {

	UNKNOW(-1), VISITOR(0), OPERATER(1), ADMIN(2);

	private int level = -1;

	private UserRight(int level) {
		this.level = level;
	}

	public static UserRight fromLevel(int level) {
		UserRight userRight;
		switch (level) {
		case -1:
			userRight = UNKNOW;
			break;
		case 0:
			userRight = VISITOR;
			break;
		case 1:
			userRight = OPERATER;
			break;
		case 2:
			userRight = ADMIN;
			break;
		// Levels outside -1 to 2, e.g. 3, fall back to UNKNOW rather than failing.
		default:
			userRight = UNKNOW;
		}
		return userRight;
	}

	public int getLevel() {
		return level;
	}
}
