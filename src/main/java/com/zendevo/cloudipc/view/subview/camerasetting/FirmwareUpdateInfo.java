/*
 * Mutable holder for one firmware update entry; its string fields default to empty strings rather
 * than null.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

class FirmwareUpdateInfo {
	boolean checked = false;

	String url = "";

	String name = "";

	String note = "";

	String version = "";

}
