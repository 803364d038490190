package com.zendevo.cloudipc.util;

import android.text.TextUtils;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.StrData;

import lib.json.CgiResult;
import lib.json.JsonException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends a camera CGI command through the SDK and reads the XML reply into a flat CgiResult.
 */
public class CgiUtils {

    private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    /**
     * Sends "cmd=<cmd>&k=v..." and returns the reply's elements, or null when the call fails,
     * there is no reply or its result is not 0.
     */
    public static CgiResult sendCgi(int handle, String cmd, HashMap<String, String> params) {
        StringBuilder request = new StringBuilder("cmd=").append(cmd);
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.append('&').append(param.getKey()).append('=').append(param.getValue());
        }
        StrData reply = new StrData();
        Integer length = new Integer(-1);
        int ret = FosSdkJNI.CallCGIRaw(handle, request.toString(), reply, length, 1500);
        if (ret != 0 || TextUtils.isEmpty(reply.str)) {
            return null;
        }
        CgiResult result = parseResultXml(reply.str);
        if (result == null || !"0".equals(result.optString("result"))) {
            return null;
        }
        return result;
    }

    /**
     * Each innermost element "<k>v</k>" becomes the string value v under k, so
     * "<CGI_Result><result>0</result><curCnt>2</curCnt></CGI_Result>" gives result "0" and
     * curCnt "2". Returns null for null text.
     */
    public static CgiResult parseResultXml(String xml) {
        if (xml == null) {
            return null;
        }
        JSONObject values = new JSONObject();
        Matcher matcher = ELEMENT.matcher(xml);
        try {
            while (matcher.find()) {
                values.put(matcher.group(1), matcher.group(2));
            }
            return new CgiResult(values.toString());
        } catch (JSONException e) {
            return null;
        } catch (JsonException e) {
            return null;
        }
    }
}
