/*
 * A singleton forwards each Toggle call to a service fetched once at construction; without a
 * service, both queries return false and reset does nothing.
 */
package com.didiglobal.service_api.toggle;

import com.didichuxing.foundation.services.a_2;

public final class ToggleImpl implements Toggle {

    private final Toggle service = a_2.a(Toggle.class).a();

    private ToggleImpl() {
    }

    public static final ToggleImpl getInstance() {
        return Holder.instance;
    }

    /**
     * The holder class initializes on the first getInstance call, so the singleton is built lazily
     * and only once.
     */
    private static final class Holder {
        static final ToggleImpl instance = new ToggleImpl();
    }

    @Override
    public final boolean isReady() {
        return service != null && service.isReady();
    }

    @Override
    public final boolean isAvailable() {
        return service != null && service.isAvailable();
    }

    @Override
    public final void reset() {
        if (service != null) {
            service.reset();
        }
    }


}
