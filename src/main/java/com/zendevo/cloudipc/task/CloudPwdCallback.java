/*
 * Receives the single outcome of a cloud password change as a CloudPwdResult.
 */
package com.zendevo.cloudipc.task;

public interface CloudPwdCallback {
	public void onResult(CloudPwdResult result);
}
