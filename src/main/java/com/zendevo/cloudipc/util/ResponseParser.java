package com.zendevo.cloudipc.util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Turns a cloud reply into its body text. null stands for no usable reply.
 */
public class ResponseParser {

	/**
	 * The body as UTF-8 text, or null for no response, a status outside 2xx or an empty body.
	 */
	public static String parse(HttpResponse response) throws IOException {
		if (response == null) {
			return null;
		}
		int status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		if (status < 200 || status >= 300 || entity == null) {
			return null;
		}
		return parse(EntityUtils.toString(entity, "UTF-8"));
	}

	/**
	 * The text without surrounding white space, or null when nothing is left.
	 */
	public static String parse(String text) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		return text.length() == 0 ? null : text;
	}
}
