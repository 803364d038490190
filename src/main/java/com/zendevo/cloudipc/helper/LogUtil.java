package com.zendevo.cloudipc.helper;

import android.util.Log;

import com.zendevo.cloudipc.AppState;

/**
 * @ClassName: LogUtil
 */

public class LogUtil {

	/**
	 * 记录冗余信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void verbose(String tag, String msg) {
		// Every level logs only while AppState.testMode is set. Prefixing "" turns a null tag into
		// the text "null".
		if(AppState.testMode)
			Log.v("" + tag, msg);
	}

	/**
	 * 记录调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void debug(String tag, String msg) {
		if(AppState.testMode)
			Log.d("" + tag, msg);
	}

	/**
	 * 记录信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void info(String tag, String msg) {
		if(AppState.testMode)
			Log.i("" + tag, msg);
	}

	/**
	 * 记录警戒信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void warn(String tag, String msg) {
		if(AppState.testMode)
			Log.w("" + tag, msg);
	}

	/**
	 * 记录失败信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void error(String tag, String msg) {
		if(AppState.testMode)
			Log.e("" + tag, msg);
	}

	/**
	 * 记录失败异常
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logException(String tag, String msg, Exception e) {
		if(!AppState.testMode)
			return;
		// The line number comes from the exception's top stack frame and stays 0 when e is null or
		// has no frames. The message stays "" only when e is null.
		String message = "";
		int line = 0;
		if (e != null) {
			StackTraceElement[] messages = e.getStackTrace();
			if (null != messages && messages.length > 0
					&& messages[0] != null) {
				line = messages[0].getLineNumber();
			}
			message = e.getMessage();
		}
		Log.e("" + tag, msg + "\n行号：" + line
				+ "\n异常信息：" + message);
	}
}
