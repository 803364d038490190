package com.zendevo.cloudipc.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.api.CloudApi;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.UserSession;

/**
 * fos云获取Push Token线程，不要在主线程中调用
 * 
 */
public class GetPushTokenRunnable implements Runnable {

	private String tag = "GetPushToken";
	private Context context;
	private Handler handler = null;

	public GetPushTokenRunnable(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		handlerLoginMessage();
	}

	/**
	 * Sends 1811 whenever errorCode is empty, even if data or subsign are absent. Sends 1810 for
	 * an empty response, a non-empty errorCode or an exception.
	 */
	private void handlerLoginMessage() {
		String resultString = CloudApi.getCloudToken(context);
		if (TextUtils.isEmpty(resultString)) {
			sendResult(1810);
			LogUtil.verbose(tag, "云录像列表返回的Token为null");
			return;
		}
		try {
			org.json.JSONObject resCGIResult = new org.json.JSONObject(resultString);
			String errCode = resCGIResult.getString("errorCode");
			String failureDetails = "";
			if (!resCGIResult.isNull("failureDetails")) {
				failureDetails = resCGIResult.getString("failureDetails");
			}
			LogUtil.debug(tag, "errCode=" + errCode + ";failureDetails=" + failureDetails);
			if (TextUtils.isEmpty(errCode)) {
				if (!resCGIResult.isNull("data")) {
					org.json.JSONObject cgiResult = resCGIResult.getJSONObject("data");
					// sign and expire default to empty and are replaced only when isNull returns false
					// for their key. Whichever results is stored.
					String sign = "";
					if (!cgiResult.isNull("sign")) {
						sign = cgiResult.getString("sign");
					}
					String expire = "";
					if (!cgiResult.isNull("expire")) {
						expire = cgiResult.getString("expire");
					}

					UserSession.getInstance().setServerAddress(sign);
					UserSession.getInstance().setRegionCode(expire);
				}

				// subsign is stored as the client id only when isNull returns false for it. Otherwise
				// the existing client id is left untouched.
				if (!resCGIResult.isNull("subsign")) {
					String subSign = resCGIResult.getString("subsign");
					UserSession.getInstance().setClientId(subSign);
					LogUtil.debug(tag, "获取subSign成功");
				}
				sendResult(1811);
			} else {
				sendResult(1810);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(1810);
		}
	}

	private void sendResult(int msgType) {
		if (handler != null) {
			handler.sendEmptyMessage(msgType);
		}
	}
}
