/*
 * Mutable state for one camera: connection addresses and ports, credentials, identity strings, SDK
 * objects and handles, and sharing and storage details. The login handle links the object to the
 * native SDK. A positive value means an open session; logout passes it to FosSdkJNI.Logout and
 * then FosSdkJNI.Release and resets it to 0. checkHandle asks the SDK whether the handle is still
 * valid and refreshes the user right from the level it reports. copy produces a partial clone, and
 * the setters for ports and the unique name normalise their input.
 */
package com.zendevo.cloudipc.model;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.DevState;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ProductAllInfo;
import com.zendevo.cloudipc.ActivationState;
import com.zendevo.cloudipc.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Camera {

	/**
	 * Public, non-final length limits shared by every Camera; any code can change them at run
	 * time, and the change affects all instances.
	 */
	public static int maxLengthLarge = 48;
	public static int maxLengthMedium = 32;
	public static int maxLengthSmall = 16;
	/**
	 * -1 marks a camera that has not yet been given an SDK index; copy carries the value over.
	 */
	private int sdkIndex = -1;
	private String cameraName = "";
	private String codecLabel = "";
	private String serverHost = "";
	private String ddnsHost = "";
	
	private int httpPort = 0;
	private int rtspPort = 0;
	private String uniqueName = "";
	private String mac = "";
	private boolean online = false;
	private int status = 0;
	private String username = "";
	private String password = "";
	private String model = "";
	private String deviceId = "";
	private int channelCount = 0;
	/**
	 * Volatile, so a handle written by one thread is seen by others calling logout or checkHandle;
	 * 0 means no open session, and logout acts only when the value is above 0.
	 */
	private volatile int loginHandle = 0;
	/**
	 * Kept apart from loginHandle: logout clears the handle but leaves this flag as it was, and
	 * copy does not carry it.
	 */
	private boolean loggedIn = false;
	private boolean initialized = false;
	private int timeOffset = 0;
	private boolean recording = false;
	private DevState devState = null;
	private DevInfo devInfo = null;
	private ProductAllInfo productInfo = null;
	/**
	 * Starts as UNKNOW (level -1) and is replaced by checkHandle with the level the SDK reports.
	 */
	private UserRight userRight = UserRight.UNKNOW;
	private boolean ptzEnabled = false;
	private int ddnsPort = 0;
	/**
	 * The alarm, video and audio handles start at -1 rather than 0, and copy leaves them at -1 in
	 * the new object.
	 */
	private int alarmHandle = -1;
	private int videoHandle = -1;
	private int audioHandle = -1;
	public long lastRefreshTime;
	private ActivationState shareState = ActivationState.None;
	/**
	 * Live list: getAccessEntries returns this same list, so callers that add or remove entries
	 * change the camera directly; pendingEntries can only be appended to from outside.
	 */
	private List<AccessEntry> accessEntries = new ArrayList<AccessEntry>();
	private List pendingEntries = new ArrayList();
	private boolean hdrOpen = false;
	private boolean motionEnabled = false;
	public String cloudId;
	public String serialNumber;
	private List presets = new ArrayList();
	private FlagPair authInfo = null;
	private String deviceKey;
	private String firmwareVersion;
	private String hardwareVersion;
	private int sensorType;
	private String ipAddress;
	private String macAddress;
	private boolean bound;
	/**
	 * Auto-update starts true, unlike every other boolean field here, which defaults to false.
	 */
	private boolean autoUpdate = true;
	private int sdState;
	private String sdFreeSpace;
	private String sdTotalSpace;
	private List cloudRecordDates = new ArrayList();
	private int connectType;
	private boolean playing;

	/**
	 * Builds a new Camera through the same setters, so ports are clamped again and the unique name
	 * is upper-cased again. DevInfo, DevState and ProductAllInfo are shared by reference, not
	 * cloned. Fields not listed here keep their defaults in the copy, including the loggedIn flag,
	 * the alarm, video and audio handles, the access lists, the cloud id, the serial number and
	 * the SD details. The login handle is copied, so both objects point at the same native
	 * session, but logout on one zeroes only that object's field.
	 */
	public Camera copy() {
		Camera copy = new Camera();
		copy.setSdkIndex(this.getSdkIndex());
		copy.setDdnsHost(this.getDdnsHost());
		copy.setDevInfo(this.getDevInfo());
		copy.setDevState(this.getDevState());
		copy.setLoginHandle(this.getLoginHandle());
		copy.setChannelCount(this.getChannelCount());
		copy.setHttpPort(this.getHttpPort());
		copy.setDdnsPort(this.getDdnsPort());
		copy.setServerHost(this.getServerHost());
		copy.setDeviceId(this.getDeviceId());
		copy.setTimeOffset(this.getTimeOffset());
		copy.setRecording(this.isRecording());
		copy.setUsername(this.getUsername());
		copy.setPassword(this.getPassword());
		copy.setMac(this.getMac());
		copy.setRtspPort(this.getRtspPort());
		copy.setCameraName(this.getCameraName());
		copy.setOnline(this.isOnline());
		copy.setUserRight(this.getUserRight());
		copy.setProductInfo(this.getProductInfo());
		copy.setModel(this.getModel());
		copy.setPtzEnabled(this.isPtzEnabled());
		copy.setStatus(this.getStatus());
		copy.setCodecLabel(this.getCodecLabel());
		copy.setUniqueName(this.getUniqueName());
		copy.setInitialized(this.isInitialized());
		return copy;
	}

	public void logout() {
		// Only a positive handle is logged out; after the release the handle is set to 0, so a
		// second call falls into the else branch and only logs.
		if (this.loginHandle > 0) {
			LogUtil.error("Camera", "Logout  begin: " + this.cameraName
					+ "Logout  handle: " + this.loginHandle);
			// Logout runs before Release on the same handle; 1500 is passed unchanged as the SDK's
			// second argument.
			FosSdkJNI.Logout(this.loginHandle, 1500);
			LogUtil.error("Camera", "Logout  end  : " + this.cameraName);
			LogUtil.error("Camera", "Release begin: " + this.cameraName);
			FosSdkJNI.Release(this.loginHandle);
			LogUtil.error("Camera", "Release end  : " + this.cameraName);
			this.loginHandle = 0;
		} else {
			LogUtil.error("Camera", "logoutAndRelease：" + this.cameraName
					+ "的handlerNO = " + this.loginHandle);
		}
	}

	public int checkHandle() {
		// A fresh Integer starting at -1 is handed to the SDK to receive the user's level; if the
		// call leaves it at -1, fromLevel turns it into UNKNOW, and any unrecognised level also
		// maps to UNKNOW.
		Integer userRightLevel = new Integer(-1);
		LogUtil.error("Camera", "CheckHandle begin: " + this.cameraName);
		int checkState = FosSdkJNI.CheckHandle(this.loginHandle, userRightLevel);
		LogUtil.error("Camera", "CheckHandle end  :" + this.cameraName + ", "
				+ "Camera的userRight = " + userRightLevel + ", CheckState = " + checkState);
		this.setUserRight(UserRight.fromLevel(userRightLevel.intValue()));
		// The SDK's check result is returned unchanged for the caller to interpret; the user right
		// is updated whatever that result is.
		return checkState;
	}

	public void setSdkIndex(int sdkIndex) {
		this.sdkIndex = sdkIndex;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public void setCodecLabel(String codecLabel) {
		this.codecLabel = codecLabel;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setDdnsHost(String ddnsHost) {
		this.ddnsHost = ddnsHost;
	}

	public void setHttpPort(int httpPort) {
		// A negative HTTP port is stored as 0, e.g. -5 becomes 0; any other value, even one above
		// 65535, is kept as it is.
		if (httpPort < 0) {
			httpPort = 0;
		}

		this.httpPort = httpPort;
	}

	public void setRtspPort(int rtspPort) {
		// Same clamp as the HTTP port: a negative RTSP port is stored as 0.
		if (rtspPort < 0) {
			rtspPort = 0;
		}

		this.rtspPort = rtspPort;
	}

	/**
	 * Negative DDNS ports are stored as 0.
	 */
	public void setDdnsPort(int ddnsPort) {
		if (ddnsPort < 0) {
			ddnsPort = 0;
		}

		this.ddnsPort = ddnsPort;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setUniqueName(String uniqueName) {
		// Stored in upper case using Locale.US, so the result does not depend on the device
		// language; a null argument throws NullPointerException.
		this.uniqueName = uniqueName.toUpperCase(Locale.US);
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTimeOffset(int timeOffset) {
		this.timeOffset = timeOffset;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public void setLoginHandle(int loginHandle) {
		// Sets the handle without logging out a previous one; an existing positive handle is
		// simply overwritten.
		this.loginHandle = loginHandle;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isLoggedIn() {
		return this.loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getCameraName() {
		return this.cameraName;
	}

	public String getCodecLabel() {
		return this.codecLabel;
	}

	public String getServerHost() {
		return this.serverHost.replace("https://", "").replace("http://", "");
	}

	public String getDdnsHost() {
		return this.ddnsHost.replace("https://", "").replace("http://", "");
	}

	public int getHttpPort() {
		return this.httpPort;
	}

	public int getDdnsPort() {
		return this.ddnsPort;
	}

	public int getRtspPort() {
		return this.rtspPort;
	}

	public String getUniqueName() {
		return this.uniqueName.toUpperCase(Locale.US);
	}

	public String getMac() {
		return this.mac;
	}

	public boolean isOnline() {
		return this.online;
	}

	public int getStatus() {
		return this.status;
	}

	public String getUsername() {
		return this.username;
	}

	public String getPassword() {
		return this.password;
	}

	public int getSdkIndex() {
		return this.sdkIndex;
	}

	public int getTimeOffset() {
		return this.timeOffset;
	}

	public boolean isRecording() {
		return this.recording;
	}

	public String getModel() {
		return this.model;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public int getChannelCount() {
		return this.channelCount;
	}

	public int getLoginHandle() {
		return this.loginHandle;
	}

	public DevState getDevState() {
		return this.devState;
	}

	public void setDevState(DevState devState) {
		this.devState = devState;
	}

	public DevInfo getDevInfo() {
		return this.devInfo;
	}

	public void setDevInfo(DevInfo devInfo) {
		this.devInfo = devInfo;
	}

	public ProductAllInfo getProductInfo() {
		return this.productInfo;
	}

	public void setProductInfo(ProductAllInfo productInfo) {
		this.productInfo = productInfo;
	}

	public UserRight getUserRight() {
		return this.userRight;
	}

	public void setUserRight(UserRight userRight) {
		this.userRight = userRight;
	}

	public boolean isPtzEnabled() {
		return this.ptzEnabled;
	}

	public void setPtzEnabled(boolean ptzEnabled) {
		this.ptzEnabled = ptzEnabled;
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	public int getAlarmHandle() {
		return this.alarmHandle;
	}

	public void setAlarmHandle(int alarmHandle) {
		this.alarmHandle = alarmHandle;
	}

	public void setAudioHandle(int audioHandle) {
		this.audioHandle = audioHandle;
	}

	public int getVideoHandle() {
		return this.videoHandle;
	}

	public void setVideoHandle(int videoHandle) {
		this.videoHandle = videoHandle;
	}

	public boolean isHdrOpen() {
		return this.hdrOpen;
	}

	public void setHdrOpen(boolean hdrOpen) {
		this.hdrOpen = hdrOpen;
	}

	public List<AccessEntry> getAccessEntries() {
		return this.accessEntries;
	}

	public void addAccessEntry(AccessEntry entry) {
		this.accessEntries.add(entry);
	}

	public void addPendingEntry(AccessEntry entry) {
		this.pendingEntries.add(entry);
	}

	public void setShareState(ActivationState shareState) {
		this.shareState = shareState;
	}

	public void setMotionEnabled(boolean motionEnabled) {
		this.motionEnabled = motionEnabled;
	}

	public String getCloudId() {
		return this.cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public List getPresets() {
		return this.presets;
	}

	/**
	 * Stores the caller's list reference itself, with no copy made, so later changes to that list
	 * show up through getPresets.
	 */
	public void setPresets(List presets) {
		this.presets = presets;
	}

	public FlagPair getAuthInfo() {
		return this.authInfo;
	}

	public void setAuthInfo(FlagPair authInfo) {
		this.authInfo = authInfo;
	}

	public String getDeviceKey() {
		return this.deviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public String getFirmwareVersion() {
		return this.firmwareVersion;
	}

	public String getHardwareVersion() {
		return this.hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public void setSensorType(int sensorType) {
		this.sensorType = sensorType;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return this.macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public boolean isBound() {
		return this.bound;
	}

	public void setBound(boolean bound) {
		this.bound = bound;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public boolean isAutoUpdate() {
		return this.autoUpdate;
	}

	public void setSdState(int sdState) {
		this.sdState = sdState;
	}

	public String getSdFreeSpace() {
		return this.sdFreeSpace;
	}

	public void setSdFreeSpace(String sdFreeSpace) {
		this.sdFreeSpace = sdFreeSpace;
	}

	public String getSdTotalSpace() {
		return this.sdTotalSpace;
	}

	public void setSdTotalSpace(String sdTotalSpace) {
		this.sdTotalSpace = sdTotalSpace;
	}

	public List getCloudRecordDates() {
		return this.cloudRecordDates;
	}

	/**
	 * As with presets, the given list itself is stored and later returned by getCloudRecordDates.
	 */
	public void setCloudRecordDates(List cloudRecordDates) {
		this.cloudRecordDates = cloudRecordDates;
	}

	public int getConnectType() {
		return this.connectType;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
