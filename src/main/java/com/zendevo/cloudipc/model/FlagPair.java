/*
 * Mutable pair of public boolean flags, both false until assigned.
 */
package com.zendevo.cloudipc.model;

public class FlagPair {

	public boolean primaryFlag;
	public boolean secondaryFlag;
}
