package com.zendevo.cloudipc.model;

/**
 * A camera shared for the live demo list.
 */
public class CameraDemoItem {

	private String shareId = "";
	private String description = "";
	private String uk = "";
	private String deviceId = "";
	/** "0" means offline. */
	private String status = "";
	private String thumbnail = "";
	private String requestId = "";

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUk(String uk) {
		this.uk = uk;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * The share's description is the name shown in the list.
	 */
	public String getName() {
		return description;
	}

	public String getImageUrl() {
		return thumbnail;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The live view is reached through the share id and the sharer's uk.
	 */
	public String getLiveUrl() {
		return shareId;
	}

	public String getLiveParam() {
		return uk;
	}
}
