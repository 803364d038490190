/*
 * Wraps the cloud HTTP API in one static method per endpoint. Each builds an url-encoded
 * name/value form through form, which puts two session values first; get or post then turns it
 * into a query string or a request body, and send performs it with HttpURLConnection. send reads
 * the whole body and returns it as an Apache HttpResponse, so callers use getStatusLine and
 * getEntity as they would with an HttpClient. server() is read on every call, while the static
 * fields keep the values seen when the class loaded. Three methods only build browser URLs and
 * send nothing.
 */
package com.zendevo.cloudipc.api;

import android.content.Context;

import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CodeCipher;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds and sends the cloud requests. The server's address is one setting, the system property
 * cloudipc.server (read on each request), by default a server on this machine. Every request also
 * carries the session's openId and accessToken.
 */
public class ApiUrls {

	/** Name of the setting that holds the cloud server's base URL. */
	public static final String SERVER_PROPERTY = "cloudipc.server";

	/**
	 * Fixed when the class loads: the property if it was set, else the local default; server()
	 * falls back to this field, so assigning it later changes only the fallback, not a property
	 * that is set.
	 */
	public static String serverUrl = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:18080");
	public static String pushServerUrl = serverUrl;
	/**
	 * getPort reads the explicit port, 18080 for the default URL; for a URL without a port it is
	 * -1, and httpsPort copies the same value.
	 */
	public static int httpPort = URI.create(serverUrl).getPort();
	public static int httpsPort = httpPort;

	/** The cloud server's base URL, which is also where the push is dialled: the setting as it is now. */
	public static String server() {
		// Reading the property on each call lets a later System.setProperty redirect every request
		// at once.
		return System.getProperty(SERVER_PROPERTY, serverUrl);
	}

	/** The session pair and the given name/value pairs, url-encoded. */
	private static String form(String... pairs) {
		// openId is filled from the session's getPassword value and accessToken from getPhone, in
		// that order; only values are encoded, names go in as given.
		UserSession session = UserSession.getInstance();
		StringBuilder sb = new StringBuilder("openId=").append(encode(session.getPassword()))
				.append("&accessToken=").append(encode(session.getPhone()));
		// pairs runs name, value, name, value; an odd count makes pairs[i + 1] run past the end
		// and throw. Example: form("mac", "AA BB") gives openId=…&accessToken=…&mac=AA+BB, since
		// URLEncoder writes a space as '+'.
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append('&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
		}
		return sb.toString();
	}

	/**
	 * The form becomes the query string, so the session values travel in the URL; send gets a null
	 * body and issues a plain GET.
	 */
	private static HttpResponse get(String path, String... pairs) throws IOException {
		return send(server() + path + "?" + form(pairs), null);
	}

	/**
	 * The form goes as the request body and the URL carries no query.
	 */
	private static HttpResponse post(String path, String... pairs) throws IOException {
		return send(server() + path, form(pairs));
	}

	private static HttpResponse send(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect waits up to 10 s and each read up to 20 s; a timeout reaches the caller as
			// an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Setting doOutput makes HttpURLConnection send a POST; without a form it keeps its
			// default GET.
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request and waits for the status line.
			int status = conn.getResponseCode();
			// From 400 up the body is on the error stream, which can be null when the server sends
			// none; the body is then left empty instead of failing.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				// read returns -1 at the end, which ends the loop; the whole body is held in
				// memory.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				in.close();
			}
			// The body is copied into a ByteArrayEntity before disconnect runs in finally, so
			// callers can still read it after the connection is gone.
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
			response.setEntity(new ByteArrayEntity(body.toByteArray()));
			return response;
		} finally {
			// disconnect runs even when the request throws; the exception still reaches the
			// caller.
			conn.disconnect();
		}
	}

	/** The camera's cloud fields; the camera password goes as the app's encrypted text. */
	private static String[] deviceFields(Context context, Camera camera) {
		// Numbers become text through + "", and a null text field is sent as an empty value by
		// encode. The channel count goes under hasusertag and the hardware version under oemCode.
		return new String[] { "id", camera.getDeviceId(), "macAddr", camera.getMac(),
				"ipcUid", camera.getUniqueName(), "username", camera.getUsername(),
				"password", CodeCipher.encrypt(context, camera.getPassword()),
				"ddns", camera.getDdnsHost(), "ddnsPort", camera.getDdnsPort() + "",
				"ip", camera.getServerHost(), "ipPort", camera.getHttpPort() + "",
				"mediaPort", camera.getRtspPort() + "", "deviceName", camera.getCameraName(),
				"hasusertag", camera.getChannelCount() + "", "oemCode", camera.getHardwareVersion() };
	}

	public static HttpResponse postOauthLogin(String name, String pass, DomainSuffix domainSuffix) throws IOException {
		// domainSuffix + "" sends its toString text, or the word null when it is null.
		return post("/api/user/login", "username", name, "password", pass, "zone", domainSuffix + "");
	}

	public static HttpResponse getUserZoneInfoUrl(String name) throws IOException {
		return get("/api/user/zone", "username", name);
	}

	public static HttpResponse postRegisterAccount(Context context, String username, String pass, String email,
			String invitationCode, String reserved, DomainSuffix domainSuffix, String language) throws IOException {
		return post("/api/user/register", "username", username, "password", pass, "email", email,
				"invitationCode", invitationCode, "reserved", reserved, "zone", domainSuffix + "", "language", language);
	}

	public static HttpResponse postResendActivationEmail(String name, DomainSuffix domainSuffix) throws IOException {
		return post("/api/user/activation/resend", "username", name, "zone", domainSuffix + "");
	}

	public static HttpResponse getAuthCodeRequest(String email) throws IOException {
		return post("/api/user/password/code", "email", email);
	}

	public static HttpResponse isResetPasswordCodeValidUrl(String email, String code) throws IOException {
		return get("/api/user/password/code/check", "email", email, "code", code);
	}

	public static HttpResponse postResetPassword(String email, String code, String password) throws IOException {
		return post("/api/user/password/reset", "email", email, "code", code, "password", password);
	}

	/** oldPassword is the account's current password; the account is the session's. */
	public static HttpResponse modifyPassword(String oldPassword, String newPassword) throws IOException {
		return post("/api/user/password/change", "oldPassword", oldPassword, "newPassword", newPassword);
	}

	public static HttpResponse getDeviceListUrl() throws IOException {
		return get("/api/device/list");
	}

	public static HttpResponse addDevice(Context context, Camera camera, String userId) throws IOException {
		// addDevice and modifyDevice send the same fields and differ only in the path.
		return post("/api/device/add", deviceFields(context, camera));
	}

	public static HttpResponse modifyDevice(Context context, Camera camera, String userId) throws IOException {
		return post("/api/device/update", deviceFields(context, camera));
	}

	public static HttpResponse modifyDeviceCredentials(Context context, Camera camera, String token, String username,
			String password) throws IOException {
		// Only id, username and password go; the password is encrypted the same way as in
		// deviceFields.
		return post("/api/device/credentials", "id", camera.getDeviceId(), "username", username,
				"password", CodeCipher.encrypt(context, password));
	}

	/** The device id comes first: CameraListHandler hands UpdateDevNameRunnable (id, new name). */
	public static HttpResponse updateDeviceName(String clientId, String name) throws IOException {
		return post("/api/device/name", "id", clientId, "deviceName", name);
	}

	public static HttpResponse deleteDevice(String clientId) throws IOException {
		return post("/api/device/delete", "id", clientId);
	}

	public static HttpResponse activateCloudPermission(String clientId, String code) throws IOException {
		return post("/api/device/push-flag", "id", clientId, "code", code);
	}

	public static HttpResponse updateHasUserTag(String account, String mac) throws IOException {
		return post("/api/cloud/record/bind", "account", account, "mac", mac);
	}

	public static HttpResponse pushOpen(String mac) throws IOException {
		return post("/api/push/subscribe", "mac", mac);
	}

	public static HttpResponse pushClose(String mac) throws IOException {
		return post("/api/push/unsubscribe", "mac", mac);
	}

	/** macs: MAC addresses joined by '|'. */
	public static HttpResponse getPushSubscribeStatusUrl(String macs) throws IOException {
		// encode turns each '|' into %7C, so the server gets the joined list as one value.
		return get("/api/push/status", "macs", macs);
	}

	public static HttpResponse getMsgMessageUrl(String mac, long messageId) throws IOException {
		// The message id goes as decimal text.
		return get("/api/push/offline", "mac", mac, "msgId", messageId + "");
	}

	public static HttpResponse getCloudServerUrl() throws IOException {
		return get("/api/cloud/server-info");
	}

	public static HttpResponse getCloudTokenServerUrl() throws IOException {
		return get("/api/cloud/token");
	}

	public static HttpResponse getCloudServerOpenUrl(String mac, boolean all) throws IOException {
		// all goes as the text true or false.
		return get("/api/cloud/plan", "mac", mac, "all", all + "");
	}

	/** month is 0-based, as Calendar.MONTH gives it. */
	public static HttpResponse getCloudVideoListUrl(Context context, String deviceId, int year, int month, int day)
			throws IOException {
		// Each date part goes as plain decimal, so the third month is sent as month=2. The sign
		// field is filled from the session's getServerAddress.
		return get("/api/cloud/records", "deviceId", deviceId, "year", year + "", "month", month + "",
				"day", day + "", "sign", UserSession.getInstance().getServerAddress());
	}

	public static HttpResponse getCloudVideoPlayUrl(String deviceId, long startTime) throws IOException {
		return get("/api/cloud/play-url", "deviceId", deviceId, "startTime", startTime + "",
				"sign", UserSession.getInstance().getServerAddress());
	}

	public static HttpResponse getRecordDateUrl(String deviceId) throws IOException {
		return get("/api/cloud/record-dates", "deviceId", deviceId, "sign", UserSession.getInstance().getServerAddress());
	}

	public static HttpResponse getSystemMessageUrl() throws IOException {
		return get("/api/message/system");
	}

	public static HttpResponse sendFeedback(String title, String content, String contact) throws IOException {
		return post("/api/feedback", "title", title, "content", content, "contact", contact);
	}

	public static HttpResponse getAppVersionUrl() throws IOException {
		return get("/api/app/version");
	}

	public static HttpResponse getFirmwareLatestUrl(String product, int hardwareMajor, int hardwareRevision,
			int hardwareBuild, int firmwareMajor, int firmwareRevision, int firmwareBuild, int firmwarePatch,
			String oemCode) throws IOException {
		return get("/api/firmware/latest", "product", product, "hw0", hardwareMajor + "", "hw2", hardwareRevision + "",
				"hw3", hardwareBuild + "", "fw0", firmwareMajor + "", "fw2", firmwareRevision + "",
				"fw3", firmwareBuild + "", "patch", firmwarePatch + "", "oem", oemCode);
	}

	public static HttpResponse getDemoDeviceUrl() throws IOException {
		return get("/api/demo/devices");
	}

	/**
	 * Builds a link for a browser and sends nothing; unlike form it carries no session values,
	 * only the given ones, each encoded.
	 */
	public static String getPurchaseCloudUrl(String uid, String cameraId, String language, String deviceType) {
		return server() + "/web/purchase?uid=" + encode(uid) + "&cameraId=" + encode(cameraId) + "&language="
				+ encode(language) + "&deviceType=" + encode(deviceType);
	}

	public static String getFreePurchaseUrl(String uid, String cameraId) {
		return server() + "/web/purchase/free?uid=" + encode(uid) + "&cameraId=" + encode(cameraId);
	}

	public static String getPaypalCancelUrl(String deviceId, String loginName) {
		return server() + "/web/order/history?deviceId=" + encode(deviceId) + "&loginName=" + encode(loginName);
	}

	private static String encode(String value) {
		try {
			// null becomes an empty value; UnsupportedEncodingException is an IOException and
			// UTF-8 is always supported, so the catch only satisfies the checked signature.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
