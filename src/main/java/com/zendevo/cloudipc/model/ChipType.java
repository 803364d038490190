/*
 * Enumerates chip families: an unknown value plus the named kinds Hisi and Amba.
 */
package com.zendevo.cloudipc.model;

public enum ChipType {

	Unknow, Hisi, Amba
}
