/*
 * Serializable record of an app version's name, numeric code, description and whether the update
 * is mandatory, filled in through setters; toString renders all four fields for logging or
 * display.
 */
package com.zendevo.cloudipc.model;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

	private String versionName;
	private int versionCode;
	private String description;
	private boolean necessaryUpdate;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The mandatory flag has no getter; within this class only toString reads it back.
	 */
	public void setNecessaryUpdate(boolean necessaryUpdate) {
		this.necessaryUpdate = necessaryUpdate;
	}

	@Override
	public String toString() {
		return "AppVersionInfo [_name=" + versionName + ", _code="
				+ versionCode + ", _desc=" + description + ", _necessary="
				+ necessaryUpdate + "]";
	}
}
