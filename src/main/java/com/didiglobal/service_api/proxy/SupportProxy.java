/*
 * Reports support by asking a SupportService delegate held by a lazily created shared instance.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class SupportProxy implements SupportService {
    private final SupportService delegate;

    /**
     * The short-circuit && yields false when the delegate is null, so an unresolved delegate means
     * "not supported" on every call.
     */
    @Override
    public final boolean isSupported() {
        SupportService service = this.delegate;
        boolean supported;
        supported = service != null && service.isSupported();
        return supported;
    }

    private static final class InstanceHolder {
        static final SupportProxy INSTANCE;

        static {
            INSTANCE = new SupportProxy();
        }
    }

    private SupportProxy() {
        this.delegate = a_2.a(SupportService.class).a();
    }

    public static final SupportProxy getInstance() {
        return SupportProxy.InstanceHolder.INSTANCE;
    }
}
