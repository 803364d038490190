/*
 * The worker body for resending the activation email. It calls the cloud API with the fragment's
 * email and maps the JSON reply to a single message code for the fragment's handler.
 */
package com.zendevo.cloudipc.view.subview.register;

import android.text.TextUtils;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.DomainSuffix;

import lib.json.CgiResult;
import lib.json.JsonException;

class RegisterRequestRunnable implements Runnable {
	final RegisterFragment fragment;
	RegisterRequestRunnable(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 请求云服务
		String jsonStr = CloudApi.resendActivationEmail(fragment.getActivity(), fragment.email, DomainSuffix.COM);
		LogUtil.debug("Register_2", "注册返回结果：" + jsonStr);
		// Checked after the blocking call, because cancel or onStop may clear waiting while the
		// request is in flight. In that case no message is sent.
		if (!fragment.waiting || fragment.handler == null) {
			return;
		}
		// A null or empty reply gives 1240.
		if (jsonStr != null && !"".equals(jsonStr)) {
			try {
				CgiResult cgiResult = new CgiResult(jsonStr);
				String errCode = cgiResult.optString("errorCode");
				// errorCode 为空时读取 data 中的结果
				if (errCode.equals("")) {
					// With no errorCode, an empty data field gives 1244. Otherwise its success
					// flag picks 1243 for true and 1244 for false.
					String data = cgiResult.optString("data");
					if(TextUtils.isEmpty(data)){
						fragment.handler.sendEmptyMessage(1244);
					}else{
						CgiResult jsonData = new CgiResult(data);
						System.out.println("jsonData===" + jsonData);
						if (jsonData.getBoolean("success")) {
							fragment.handler.sendEmptyMessage(1243);
						} else {
							fragment.handler.sendEmptyMessage(1244);
						}
					}
					
				} else if (errCode.contains("009999")) {
					fragment.handler.sendEmptyMessage(1270);
				} else if (errCode.contains("000006")) {
					fragment.handler.sendEmptyMessage(1248);
				} else if (errCode.contains("000066")) {
					fragment.handler.sendEmptyMessage(1390);
					LogUtil.info("Register_2", "系统升级");
				} else if (errCode.contains("000099")) {
					fragment.handler.sendEmptyMessage(1256);
				} else if (errCode.contains("002501")) {
					fragment.handler.sendEmptyMessage(1311);
				} else if (errCode.contains("020012")) {
					fragment.handler.sendEmptyMessage(1312);
				} else if (errCode.contains("020050")) {
					fragment.handler.sendEmptyMessage(1306);
				} else if (errCode.contains("020081")) {
					fragment.handler.sendEmptyMessage(1310);
				} else {
					fragment.handler.sendEmptyMessage(1244);
				}
			} catch (JsonException e) {
				// Any JsonException while parsing is reported as the generic failure 1244.
				LogUtil.error("Register_2", e.getMessage());
				fragment.handler.sendEmptyMessage(1244);
			}
		} else {
			fragment.handler.sendEmptyMessage(1240);
			LogUtil.verbose("Register_2", "云服务返回的数据内容为null");
		}
	}

}
