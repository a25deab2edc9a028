/*
 * Router handler that turns the request's e() value into a string and parses its query into a map.
 * It then passes d(), the fixed income center path and that map to PageOpenerWrapper.
 */
package com.didiglobal.driver.gsui.router.interceptor;

import com.didi.drouter.router.c;
import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;

import java.util.HashMap;

public class IncomeCenterRouterHandler implements c {
    @Override
    public void handle(i routerRequest, j routerResult) {
        HashMap<String, Object> map = parseQueryParams(routerRequest.e().toString());
        PageOpenerWrapper.getInstance().openPageWithParams(routerRequest.d(), "/income_center_page", map);
    }

    /**
     * 拆分“？”  取参数部分
     */
    private static String handleSplit(String url) {
        if ((url == null) || ((url != null) && (url.length() <= 0))) {
            return null;
        }
        url = url.trim();
        String[] aystr = url.split("[?]");
        if ((aystr.length > 1) && (aystr[1] != null)) {
            // Only the text between the first and second '?' is returned, so "p?a=1?b=2" gives
            // "a=1". "p?" gives null, because split drops the trailing empty part.
            return aystr[1];
        }
        return null;
    }

    public static HashMap<String, Object> parseQueryParams(String url) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String query = handleSplit(url);
        if (query == null) {
            return map;
        }
        String[] params = query.split("[&]");
        for (String param : params) {
            String[] keyVal = param.split("[=]");
            if (keyVal.length > 1) {
                map.put(keyVal[0], keyVal[1]);
            }
        }
        return map;
    }
}
