package com.zendevo.cloudipc.model;

/**
 * The camera's Dropbox cloud recording config, as getCloudConfig reports it.
 */
public class CloudConfig {

	public int isEnable;
	public String statusMsg;
	public int cloudServer;
	/** The page where the user authorizes the camera. */
	public String authAddr;
	/** The Dropbox auth code sent back with setCloudConfig. */
	public String code;
	public String accessToken;
	/** In MB. */
	public int quota;
	/** In MB. */
	public int used;
}
