/*
 * Router handler that parses the query of request.e()'s string form into a map and opens
 * "/cancel_reason_page" with that map through PageOpenerWrapper, using the context from
 * request.d().
 */
package com.didi.gsui.router.interceptor.tripend;

import android.content.Context;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;

import java.util.HashMap;

public class TripCancelReasonInterceptor implements IRouterHandler {
    @Override
    public void handle(Request request, Result result) {
        HashMap<String, Object> params = parseQueryParams(request.e().toString());
        Context context = request.d();
        PageOpenerWrapper.getInstance()
                .openPageWithParams(context, "/cancel_reason_page", params);

    }

    /**
     * Returns the text between the first '?' and the next '?', if any. For example, "p?x=1?y=2"
     * gives "x=1". Null, empty, no '?' and a trailing "p?" all give null.
     */
    private static String extractQuery(String url) {
        if (url == null || url.length() <= 0) {
            return null;
        }
        String[] urlSplit = url.trim().split("[?]");
        if (urlSplit.length > 1 && urlSplit[1] != null) {
            return urlSplit[1];
        }
        return null;
    }

    public static HashMap<String, Object> parseQueryParams(String url) {

        HashMap<String, Object> params = new HashMap<>();
        String queryString = extractQuery(url);
        if (queryString == null) {
            return params;
        }
        // Splits the query into pairs on '&' and each pair on '='. For example, "a=1&b=2" gives
        // {a="1", b="2"}. A pair with no value ("a" or "a=") is skipped, and "a=1=2" keeps only
        // "1". A repeated key keeps the later value. Values stay undecoded strings.
        String[] paramArr = queryString.split("[&]");
        for (String param : paramArr) {
            String[] paramSplit = param.split("[=]");
            if (paramSplit.length > 1) {
                params.put(paramSplit[0], paramSplit[1]);
            }
        }
        return params;
    }


}
