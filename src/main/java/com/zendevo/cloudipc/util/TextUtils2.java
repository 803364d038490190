package com.zendevo.cloudipc.util;

import java.net.URLDecoder;

public class TextUtils2 {

    /**
     * URL-decodes UTF-8 text; text that does not decode is returned as it is.
     */
    public static String decodeString(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
