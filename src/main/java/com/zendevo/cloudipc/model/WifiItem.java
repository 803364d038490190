package com.zendevo.cloudipc.model;

/**
 * One entry of a Wi-Fi drop-down list.
 */
public class WifiItem {

	private String name;

	public WifiItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
