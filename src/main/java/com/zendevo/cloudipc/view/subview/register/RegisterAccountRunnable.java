package com.zendevo.cloudipc.view.subview.register;

import com.zendevo.cloudipc.GlobalApp;
import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.UserSession;

import lib.json.CgiResult;
import lib.json.JsonException;

/**
 * Registers the account on a worker thread and posts one result code to the form's handler: 1243
 * success (the email is then in GlobalApp as "register_email"), 1306 invalid invitation code, 1390
 * cloud upgrade, 1240 no reply, 1244 any other failure.
 */
class RegisterAccountRunnable implements Runnable {
	final RegisterFormHolder form;
	private final String email;
	private final String password;

	RegisterAccountRunnable(RegisterFormHolder form, String email, String password) {
		this.form = form;
		this.email = email;
		this.password = password;
	}

	@Override
	public void run() {
		String jsonStr = CloudApi.registerAccount(form.getActivity(), email, password, email, DomainSuffix.COM,
				UserSession.getInstance().getLanguage());
		LogUtil.debug("Register_1", "注册返回结果：" + jsonStr);
		if (jsonStr == null || "".equals(jsonStr)) {
			form.handler.sendEmptyMessage(1240);
			return;
		}
		try {
			String errCode = new CgiResult(jsonStr).optString("errorCode");
			if (errCode.equals("")) {
				GlobalApp.getInstance().put("register_email", email);
				form.handler.sendEmptyMessage(1243);
			} else if (errCode.contains("020050")) {
				form.handler.sendEmptyMessage(1306);
			} else if (errCode.contains("000066")) {
				form.handler.sendEmptyMessage(1390);
			} else {
				form.handler.sendEmptyMessage(1244);
			}
		} catch (JsonException e) {
			LogUtil.error("Register_1", e.getMessage());
			form.handler.sendEmptyMessage(1244);
		}
	}
}
