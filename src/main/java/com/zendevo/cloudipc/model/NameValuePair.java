/*
 * Mutable name/value string pair with public fields, both null by default.
 */
package com.zendevo.cloudipc.model;

public class NameValuePair {

	public String name;
	public String value;
}
