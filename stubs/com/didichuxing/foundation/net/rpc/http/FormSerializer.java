/*
 * Stand-in for the foundation library's form serializer (the maker's library, not served): a map
 * as an application/x-www-form-urlencoded body.
 */
package com.didichuxing.foundation.net.rpc.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Joins each map entry as a UTF-8 URL-encoded key=value pair, separated by '&'; a null map gives
 * an empty stream.
 */
public class FormSerializer {

    public InputStream serialize(Map<String, ?> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return new ByteArrayInputStream(form.toString().getBytes(StandardCharsets.UTF_8));
    }
}
