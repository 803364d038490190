/*
 * Builds query strings of the form cmd=name&key=value for a camera's CGI interface, and in one
 * case also sends the command and parses the reply. Most methods only join fields from a Camera,
 * AppState, a config object or their arguments and return the string for a caller to send, and
 * none of them keep state. fetchPushConfig is the exception: it calls FosSdkJNI.CallCGIRaw with
 * the camera's login handle, reads the reply by tag offsets, and stores the resulting FlagPair on
 * the camera. Values go into the string unencoded except where the SMTP builders apply URLEncoder.
 */
package com.zendevo.cloudipc.command;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SMTPConfig;
import com.daltavia.sdk.StrData;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.api.ApiUrls;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.CloudConfig;
import com.zendevo.cloudipc.model.FlagPair;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.model.VideoParams;
import com.zendevo.cloudipc.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CgiCommands {

	public static String buildSetPushServer() {
		// If parseHostAndPort returns null or fewer than two entries, the indexing below throws
		// inside the try and the method returns null instead of a command.
		String[] pair = CommonUtils.parseHostAndPort(AppState.serverHost, false);
		String szCmd = null;
		try {
			szCmd = "cmd=setFosPushServer&server=" + pair[0] + "&port=" + pair[1];
		} catch (Exception e) {

		}
		return szCmd;
	}

	public static String buildSetPushConfig(Camera camera) {
		String szCmd = null;
		// With no session key the result is null, so callers must handle a null command; otherwise
		// the key is sent as FosTag. The camera argument is not read.
		if (!TextUtils.isEmpty(UserSession.getInstance().getSessionKey())) {
			szCmd = "cmd=setFosPushConfig&isEnable=1&pushServer=255&FosTag=" + UserSession.getInstance().getSessionKey();
		}
		return szCmd;
	}

	/**
	 * Push config has two boolean values: enable push and enable rich media.
	 */
	@SuppressLint("UseValueOf") public static FlagPair fetchPushConfig(Camera camera) {
		FlagPair pair = null;
		String szCmd = "cmd=getPushConfig";
		if (!TextUtils.isEmpty(szCmd)) {
			StrData strData = new StrData();
			// The reply text arrives in strData.str and the call's return value is ignored, so a
			// failed call shows only as an empty or missing reply, which leaves pair null.
			Integer timeoutMs = new Integer(-1);
			FosSdkJNI.CallCGIRaw(camera.getLoginHandle(), szCmd, strData, timeoutMs, 1500);
			if (strData.str != null && !TextUtils.isEmpty(strData.str)) {
				String valuesStr = strData.str;
				LogUtil.debug("getPushConfig", valuesStr);
				// Tags are found with plain indexOf, not an XML parser: for a reply containing
				// <result>0</result>, i1 points at the opening tag, and adding 8, the length of
				// "<result>", moves it to the first character of the value.
				int i1 = valuesStr.indexOf("<result>"), i2 = valuesStr.indexOf("</result>");
				if (i1 >= 0 && i2 >= 0) {
					i1 += 8;
					String res = valuesStr.substring(i1, i2);
					// Only a result of exactly 0 creates a FlagPair; any other result, or a
					// missing result tag, returns null and leaves the camera unchanged.
					if (res.equals("0")) {
						pair = new FlagPair();
						if (valuesStr.contains("<isEnable>") && valuesStr.contains("</isEnable>")) {
							// The offsets 10 and 17 are the lengths of "<isEnable>" and
							// "<richMediaEnable>". A flag is set true only when its value is
							// exactly 1, and an absent tag leaves it at FlagPair's default.
							i1 = valuesStr.indexOf("<isEnable>") + 10;
							i2 = valuesStr.indexOf("</isEnable>");
							if (valuesStr.substring(i1, i2).equals("1")) {
								pair.primaryFlag = true;
							}
						}
						if (valuesStr.contains("<richMediaEnable>") && valuesStr.contains("</richMediaEnable>")) {
							i1 = valuesStr.indexOf("<richMediaEnable>") + 17;
							i2 = valuesStr.indexOf("</richMediaEnable>");
							if (valuesStr.substring(i1, i2).equals("1")) {
								pair.secondaryFlag = true;
							}
						}
						// The parsed pair is stored on the camera as well as returned.
						camera.setAuthInfo(pair);
					}
				}
			}

		}
		return pair;
	}

	public static String buildGetAudioAlarmConfig() {
		return "cmd=getAudioAlarmConfig";
	}

	public static String buildSetAudioAlarmConfig(VideoParams params) {
		// schedules needs at least 7 entries or indexing throws.
		return "cmd=setAudioAlarmConfig&isEnable=" + params.isEnable + "&linkage=" + params.linkage + "&snapInterval="
				+ params.snapInterval + "&sensitivity=" + params.sensitivity + "&triggerInterval=" + params.triggerInterval
				+ "&schedule0=" + params.schedules[0] + "&schedule1=" + params.schedules[1]
				+ "&schedule2=" + params.schedules[2] + "&schedule3=" + params.schedules[3]
				+ "&schedule4=" + params.schedules[4] + "&schedule5=" + params.schedules[5]
				+ "&schedule6=" + params.schedules[6];
	}

	public static String buildSetRtmp(Camera camera, String szStreamId, String szAccessToken) {
		// Only the stream ID, access token, camera MAC and portal vary between calls; szPortal
		// joins AppState.serverHost and ApiUrls.httpsPort with a colon, so host h and port 443
		// give h:443.
		String szCmd = "cmd=setZendevoRtmp&isEnable=1&iProperty=5&isEnableAudio=1&isMainStream=1&szStreamId=" + szStreamId
				+ "&szPublishToken=1&szGuid=1" + "&szDevId=" + camera.getMac() + "&szAccessToken=" + szAccessToken + "&szPortal="
				+ AppState.serverHost + ":" + ApiUrls.httpsPort;
		return szCmd;
	}

	public static String buildGetCloudConfig(Camera camera) {
		// The getUsername() value is sent as usr and the getPassword() value as pwd. The other
		// cloud, record and snap commands below follow the same pattern.
		return "cmd=getCloudConfig&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	public static String buildSetCloudConfig(CloudConfig cloudConfig, Camera camera) {
		// Enable flag, server and code come from the CloudConfig and the credentials from the
		// camera, so both objects must be non-null.
		return "cmd=setCloudConfig&isEnable=" + cloudConfig.isEnable + "&cloudServer=" + cloudConfig.cloudServer + "&code=" + cloudConfig.code + "&usr="
				+ camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	// Get the cloud token
	public static String buildGetCloudToken(String session, Camera camera) {
		// The session argument is sent as code; the token, quota and test commands differ only in
		// their cmd name.
		return "cmd=getCloudToken&isEnable=1&cloudServer=1&code=" + session + "&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	// Get cloud quota
	public static String buildGetCloudQuota(String session, Camera camera) {
		return "cmd=getCloudQuota&isEnable=1&cloudServer=1&code=" + session + "&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	// Test the cloud server connection.
	public static String buildTestCloudServer(String session, Camera camera) {
		return "cmd=testCloudServer&isEnable=1&cloudServer=1&code=" + session + "&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	// Set the record path.
	public static String buildSetRecordPath(Camera camera) {
		return "cmd=setRecordPath&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword() + "&path=3";
	}

	public static String buildGetSnapConfig(Camera camera) {
		return "cmd=getSnapConfig&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	public static String buildSetSnapConfig(Camera camera, String quality) {
		return "cmd=setSnapConfig&snapQuality=" + quality + "&saveLocation=3&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	public static String buildGetSmtpConfig(Camera camera) {
		return "cmd=getSMTPConfig&usr=" + camera.getUsername() + "&pwd=" + camera.getPassword();
	}

	public static String buildSetSmtpConfig(SMTPConfig config, boolean isEncode) {
		String szCmd;
		// isEncode picks which fields are URL-encoded: true encodes server, user and password but
		// sends reciever as is, while false sends those three raw and encodes only reciever. In
		// both branches sender repeats the user value. Each variable starts at the raw value, so
		// if encoding throws UnsupportedEncodingException the raw value is sent.
		if (isEncode) {
			String szServer = config.server;
			try {
				szServer = URLEncoder.encode(config.server, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String user = config.user;
			try {
				user = URLEncoder.encode(config.user, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String password = config.password;
			try {
				password = URLEncoder.encode(config.password, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			szCmd = "cmd=setSMTPConfig&isEnable=" + config.isEnable + "&server=" + szServer + "&port=" + config.port + "&isNeedAuth=" + config.isNeedAuth
					+ "&tls=" + config.tls + "&user=" + user + "&password=" + password + "&sender=" + user + "&reciever=" + config.reciever;
		} else {
			String reciever = config.reciever;
			try {
				reciever = URLEncoder.encode(config.reciever, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			szCmd = "cmd=setSMTPConfig&isEnable=" + config.isEnable + "&server=" + config.server + "&port=" + config.port + "&isNeedAuth=" + config.isNeedAuth
					+ "&tls=" + config.tls + "&user=" + config.user + "&password=" + config.password + "&sender=" + config.user + "&reciever=" + reciever;
		}

		return szCmd;
	}

	public static String buildSetSmtpConfigPlain(SMTPConfig config) {
		// Same fields and order as buildSetSmtpConfig, but nothing is encoded.
		String szCmd = "cmd=setSMTPConfig&isEnable=" + config.isEnable + "&server=" + config.server + "&port=" + config.port + "&isNeedAuth="
				+ config.isNeedAuth + "&tls=" + config.tls + "&user=" + config.user + "&password=" + config.password + "&sender=" + config.user + "&reciever="
				+ config.reciever;
		return szCmd;
	}

	public static String buildSmtpTestCommand(SMTPConfig config, Camera camera) {
		String szServer = config.server;
		try {
			szServer = URLEncoder.encode(config.server, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String user = config.user;
		try {
			user = URLEncoder.encode(config.user, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String password = config.password;
		try {
			password = URLEncoder.encode(config.password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Besides the SMTP server, user and password, the camera credentials sent as usr and pwd
		// are encoded too; as above, a failed encoding falls back to the raw value.
		String usr = camera.getUsername();
		try {
			usr = URLEncoder.encode(usr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String pwd = camera.getPassword();
		try {
			pwd = URLEncoder.encode(pwd, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String szCmd = "cmd=smtpTest&smtpServer=" + szServer + "&port=" + config.port + "&isNeedAuth=" + config.isNeedAuth + "&tls=" + config.tls
				+ "&user=" + user + "&password=" + password + "&sender=" + user + "&usr=" + usr + "&pwd=" + pwd;

		return szCmd;
	}

	public static String buildGetManufacturerKey(Camera camera) {
		// The camera argument is not read; the command is constant.
		return "cmd=getManufacturerKey";
	}

	public static String buildFormatSdCard(Camera camera) {
		// The camera argument is not read here either.
		return "cmd=formatSDCard";
	}
}
