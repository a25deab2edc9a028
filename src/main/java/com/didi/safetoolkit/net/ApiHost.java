package com.didi.safetoolkit.net;

import com.didichuxing.driver.sdk.app.AppConfig;

/** Where the toolkit's requests go: the app's configured server. */
public final class ApiHost {

    private ApiHost() {
    }

    public static String getHost() {
        return AppConfig.getInstance().getServerUrl();
    }
}
