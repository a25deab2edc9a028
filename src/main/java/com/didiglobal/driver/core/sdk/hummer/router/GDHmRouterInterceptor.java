/*
 * Attaches page data to each routed request before letting it continue. The bundle's entries
 * become a map, which is paired with the request URL in a GHmNavPage and stored under
 * "KEY_PAGE_DATA". request.g().a() is then called whether or not a bundle existed.
 */
package com.didiglobal.driver.core.sdk.hummer.router;

import android.os.Bundle;

import com.didi.drouter.router.i;
import com.didiglobal.sdk.hummer.GHmNavPage;

import java.util.Map;

public class GDHmRouterInterceptor implements com.didi.drouter.router.d {
    @Override
    public void handle(i request) {
        Bundle bundle = request.a();
        if (bundle != null) {
            Map<String, Object> params = com.didi.drouter.b.a_2.a(bundle);
            String url = request.e().toString();
            // A redirect request carries the real route in its "router" param
            if ("hummer://redirect".equals(url)) {
                url = (String) params.get("router");
            }

            GHmNavPage page = new GHmNavPage(url, params);
            bundle.putSerializable("KEY_PAGE_DATA", page);
        }

        request.g().a();
    }
}
