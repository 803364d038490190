/*
 * Lazily holds the one UserSession, which is created by JVM class initialization on first access.
 */
package com.zendevo.cloudipc.model;

class SessionHolder {
	static final UserSession instance = new UserSession();
}
