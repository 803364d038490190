/*
 * Outcome states the add flow passes to showAddState, together with an optional message.
 */
package com.zendevo.cloudipc.view.subview.add;

enum AddResultType
{
	TYPE_IS_COMMON_ADDING, TYPE_ADD_SUCC, TYPE_FAILED_RECOMMEND_WIRED, TYPE_ADD_SPECIAL_FAILED, TYPE_ADD_NO_SPECIAL_FAILED;

	private AddResultType()
	{
	}
}
