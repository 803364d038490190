/*
 * PWD_ERR is used only for error code 020030; FAIL covers other errors and empty replies.
 */
package com.zendevo.cloudipc.task;

public enum CloudPwdResult
{
	SUCC, FAIL, PWD_ERR;
}
