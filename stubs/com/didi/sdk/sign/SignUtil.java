/*
 * Stand-in for the signing SDK's parameter string (not served): the parameters as key=value
 * pairs in key order, joined by '&', the text a signature is taken over.
 */
package com.didi.sdk.sign;

import java.util.Map;
import java.util.TreeMap;

public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
