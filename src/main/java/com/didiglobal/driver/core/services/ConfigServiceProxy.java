/*
 * Singleton that forwards setAutoLogin to the ConfigService implementation loaded through
 * ServiceFactory in its constructor. The Holder class is initialized only on the first getInstance
 * call, so the lookup happens once, then. When the loaded service is null, the call does nothing.
 */
package com.didiglobal.driver.core.services;

import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;

public final class ConfigServiceProxy implements ConfigService {

    public static final ConfigServiceProxy getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * This is set once at construction and never reloaded, so a service that becomes available
     * afterwards is not used.
     */
    private final ConfigService service;

    private ConfigServiceProxy() {
        service = ServiceFactory.load(ConfigService.class).get();
    }

    @Override
    public final void setAutoLogin(Context context, boolean autoLogin) {
        if (service != null) {
            service.setAutoLogin(context, autoLogin);
        }
    }

    private static final class Holder {

        static final ConfigServiceProxy INSTANCE = new ConfigServiceProxy();
    }

}
