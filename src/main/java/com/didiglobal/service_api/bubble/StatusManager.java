/*
 * Singleton that answers online and ready status by delegating to a StatusService loaded through
 * ServiceFactory once, at construction. If none was loaded, both queries return false, so callers
 * cannot tell a missing service from an offline or not-ready state.
 */
package com.didiglobal.service_api.bubble;

import com.didichuxing.foundation.services.ServiceFactory;

public final class StatusManager implements StatusService {

    private final StatusService service;

    private static final class StatusHolder {
        static final StatusManager INSTANCE = new StatusManager();
    }

    private StatusManager() {
        service = ServiceFactory.load(StatusService.class).get();
    }

    public static final StatusManager getInstance() {
        return StatusHolder.INSTANCE;
    }

    @Override
    public final boolean isOnline() {
        return service != null && service.isOnline();
    }

    @Override
    public final boolean isReady() {
        return service != null && service.isReady();
    }
}
