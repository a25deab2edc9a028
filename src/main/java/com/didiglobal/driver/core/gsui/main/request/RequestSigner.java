/*
 * Builds a request signature from a parameter map and a shared secret, using sorted key order so
 * the result does not depend on map iteration.
 */
package com.didiglobal.driver.core.gsui.main.request;

import android.util.Base64;

import com.didichuxing.foundation.util.FileMd5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestSigner {

    /**
     * Example: {b=2, a=1, sig=x} with secret "s" gives "s&a=1&b=2", then MD5, then Base64. The
     * existing "sig" entry is left out and the caller's map is not changed. Null values append as
     * "null".
     */
    public static String signParams(Map<String, Object> data, String secret) {
        List<String> keys = new ArrayList<>();
        keys.addAll(data.keySet());
        keys.remove("sig");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        sb.append(secret);
        for (String key : keys) {
            sb.append("&");
            sb.append(key).append("=").append(data.get(key));
        }
        // getBytes uses the platform default charset, and NO_WRAP keeps the output on a single
        // line.
        return Base64.encodeToString(FileMd5Util.md5(sb.toString()).getBytes(), Base64.NO_WRAP);
    }
}
