/*
 * Router implementation that ignores null or blank URIs and passes every other URI string to the
 * drouter API in one chained call.
 */
package com.didiglobal.driver.gsui.router;

import com.didiglobal.driver.core.support.router.Router;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class UriRouteOpener implements Router {
    @Override
    public void navigate(String uri) {
        if (TextUtil.isBlank(uri)) {
            return;
        }
        com.didi.drouter.api.a_2.a(uri).c();
    }
}
