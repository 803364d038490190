/*
 * Holds an account and a permission string, both fixed at construction; the nickname starts as
 * null and is the only field that can be set later.
 */
package com.zendevo.cloudipc.model;

public class AccessEntry {

	private String nickname;
	private String account;
	private String permission;

	public AccessEntry(String account, String permission) {
		this.account = account;
		this.permission = permission;
	}

	public String getAccount() {
		return account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPermission() {
		return permission;
	}
}
