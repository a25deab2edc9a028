package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import com.didi.drouter.api.a_2;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.homepage.widget.cardview.spi.IUriDispatcherServices;

import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

@AutoRegister
public final class UriDispatcherServiceImpl implements IUriDispatcherServices {
    @Override
    public void handleUri(@Nullable String uri) {
        // A null uri does nothing. Strings that start with "http" or "https" open in a
        // WebView on the application; all others go to a_2.
        if (uri != null) {
            if (StringsKt.startsWith(uri, "http", false)||
            StringsKt.startsWith(uri, "https", false))
            {
                WebUtils.openWebView(DriverApplication.getInstance(), uri, false);
            } else {
                a_2.a(uri).c();
            }
        }
    }
}
