package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import com.didi.drouter.api.a_2;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.homepage.widget.cardview.spi.IUriDispatcherServices;

import org.jetbrains.annotations.Nullable;

import kotlin.text.m;

@AutoRegister
public final class UriDispatcherServiceImpl implements IUriDispatcherServices {
    @Override
    public void handleUri(@Nullable String uri) {
        // A null uri does nothing. Strings that pass m.b against "http" or "https" open in a
        // WebView on the application; all others go to a_2.
        if (uri != null) {
            if (m.b(uri,"http",false, 2, (Object)null)||
            m.b(uri,"https",false, 2, (Object)null))
            {
                WebUtils.openWebView(DriverApplication.getInstance(), uri, false);
            } else {
                a_2.a(uri).c();
            }
        }
    }
}
