/*
 * Process-wide login session: one instance, held by SessionHolder and reached through getInstance,
 * keeps account, credential and profile fields in memory. saveToPreferences writes a subset of
 * them to the private cloudipc SharedPreferences file. Username, user id, password and phone go
 * through CodeCipher.encrypt; area, login type, remember-me and language are stored as plain
 * values. loadFromPreferences reverses this only when remember-me was saved as true, and clear
 * blanks the account fields and persists that state at once.
 */
package com.zendevo.cloudipc.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendevo.cloudipc.PrefKeys;
import com.zendevo.cloudipc.db.CameraDb;
import com.zendevo.cloudipc.util.CodeCipher;

public class UserSession {

	private String username = "";
	private String userId = "";
	private DomainSuffix domainSuffix = DomainSuffix.COM;
	/**
	 * Session key, nickname, email, avatar, push token, server address, region code and client id
	 * live only in memory: saveToPreferences never writes them, so they are lost when the process
	 * ends.
	 */
	private String sessionKey = "";
	private String password = "";
	private String phone = "";
	private String area = "";
	private int loginType = 0;
	private boolean rememberMe = false;
	private String nickname = "";
	private String email = "";
	private String avatarUrl = "";
	private String pushToken = "";
	private String serverAddress = "";
	private String regionCode = "";
	private String clientId = "";
	private String appKey = "";
	private String language = "0";

	/**
	 * Package-private, so code outside this package goes through getInstance instead of creating
	 * its own session.
	 */
	UserSession() {
	}

	public static UserSession getInstance() {
		return SessionHolder.instance;
	}

	public void clear(Context context) {
		setUserId("");
		setUsername("");
		setPassword("");
		setPhone("");
		setArea("");
		// -1 is also the login type that loadFromPreferences falls back to when none is stored.
		setLoginType(-1);
		// Turning remember-me off before saving means a later loadFromPreferences restores
		// nothing.
		setRememberMe(false);
		setEmail("");
		setPushToken("");
		setAvatarUrl("");
		setNickname("");
		setSessionKey("");
		setDomainSuffix(DomainSuffix.COM);
		// Server address, region code, client id and language are not reset, so the saved language
		// survives a clear.
		saveToPreferences(context);
	}

	public boolean saveToPreferences(Context context) {
		// Both persistence methods lock on this instance, so a save and a load cannot interleave.
		synchronized (this) {
			SharedPreferences prefs = context
					.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("username",
					CodeCipher.encrypt(context, username));
			editor.putString("userid",
					CodeCipher.encrypt(context, userId));
			// The password is written under PrefKeys.openIdKey and the phone under accessTokenKey;
			// loadFromPreferences reads the same keys, so renaming a key on only one side loses
			// the value.
			editor.putString(PrefKeys.openIdKey,
					CodeCipher.encrypt(context, password));
			editor.putString(PrefKeys.accessTokenKey,
					CodeCipher.encrypt(context, phone));
			editor.putString(PrefKeys.refreshTokenKey, area);
			editor.putInt(PrefKeys.tokenExpiresKey, loginType);
			editor.putBoolean(PrefKeys.loginKey, rememberMe);
			editor.putString(PrefKeys.betaStatusKey, language);
			// commit writes synchronously and returns whether it succeeded, and that result is
			// passed back to the caller.
			return editor.commit();
		}
	}

	public void loadFromPreferences(Context context) {
		synchronized (this) {
			SharedPreferences prefs = context
					.getSharedPreferences("cloudipc", Context.MODE_PRIVATE);
			// Remember-me is read first and gates everything else; when it is false, the in-memory
			// fields keep whatever values they already had.
			rememberMe = prefs.getBoolean(PrefKeys.loginKey, false);
			if (rememberMe) {
				this.userId = CodeCipher.decrypt(context,
						prefs.getString("userid", ""));
				this.username = CodeCipher.decrypt(context,
						prefs.getString("username", ""));
				// An empty decrypted username cancels the restore: rememberMe is cleared and the
				// method returns, though userId has already been assigned.
				if (TextUtils.isEmpty(username)) {
					rememberMe = false;
					return;
				}
				password = CodeCipher.decrypt(context,
						prefs.getString(PrefKeys.openIdKey, ""));
				phone = CodeCipher.decrypt(context,
						prefs.getString(PrefKeys.accessTokenKey, ""));
				area = prefs.getString(PrefKeys.refreshTokenKey, "");
				// The defaults mirror clear: -1 for a missing login type and "0" for a missing
				// language.
				loginType = prefs.getInt(PrefKeys.tokenExpiresKey, -1);
				language = prefs.getString(PrefKeys.betaStatusKey, "0");
				// Runs only after the user id has been restored, and passes it to CameraDb along
				// with the context.
				CameraDb.queryAccountInfo(context, this.userId);
			}
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	// The domain is always forced to COM, whatever is passed in
	public void setDomainSuffix(DomainSuffix domainSuffix) {
		this.domainSuffix = DomainSuffix.COM;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public DomainSuffix getDomainSuffix() {
		// Ignores the stored field and returns COM.
		return DomainSuffix.COM;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isRememberMe() {
		return rememberMe;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getPushToken() {
		return pushToken;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getLanguage() {
		return language;
	}
}
