/*
 * Sends a feedback title, text and contact to the cloud through CloudApi and posts one result code
 * to the Handler. An empty errorCode posts 1243 and three known error codes each post their own
 * code. Everything else posts 1244, including an empty reply and bad JSON.
 */
package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;

import lib.json.CgiResult;
import lib.json.JsonException;

public class CommitFeedbackRunnable implements Runnable {
	/**
	 * Must be non-null, because every path sends through it without a check.
	 */
	private Handler handler;
	private String title;
	private String content;
	private String contact;
	private Context context;

	public CommitFeedbackRunnable(Context context, Handler handler,
			String title, String content, String contact) {
		this.handler = handler;
		this.title = title;
		this.content = content;
		this.contact = contact;

		this.context = context;
	}

	@Override
	public void run() {
		String result = CloudApi.getFeedbackSend(context, this.title,
				this.content, this.contact);

		if (TextUtils.isEmpty(result)) {
			this.handler.sendEmptyMessage(1244);
			LogUtil.verbose("CommitFeedback", "云服务返回的数据内容为空");
			return;
		}

		try {
			CgiResult cgiResult = new CgiResult(result);

			String errCode = cgiResult.getString("errorCode");
			String erroDetails = cgiResult.isNull("failureDetails") ? ""
					: cgiResult.getString("failureDetails");
			LogUtil.debug("CommitFeedback", "errCode=" + errCode
					+ ";failureDetails=" + erroDetails);

			// Known codes are matched by substring, and the first match in the written order wins.
			if (errCode.equals("")) {
				this.handler.sendEmptyMessage(1243);
			}
			// 请求参数错误
			else if (errCode.contains("000006")) {
				this.handler.sendEmptyMessage(1248);
			}
			// 系统错误
			else if (errCode.contains("000099")) {
				this.handler.sendEmptyMessage(1256);
			}
			else if (errCode.contains("003301")) {
				this.handler.sendEmptyMessage(1263);
			}
			// 其它错误
			else {
				this.handler.sendEmptyMessage(1244);
			}
		} catch (JsonException e) {
			LogUtil.error("CommitFeedback", e.getMessage());
			handler.sendEmptyMessage(1244);
		}
	}
}
