/*
 * Singleton entry point for switches keyed by string, backed by a ToggleService loaded through
 * ServiceFactory on the first getInstance call. When no service exists, isEnabled and isForced
 * return false, so every switch reads as off, and enable, disable, remove, load and clear do
 * nothing. Keys and their meaning are handled entirely by the loaded service; this class only
 * checks for it and forwards.
 */
package com.didiglobal.service_api.toggle2;

import com.didichuxing.foundation.services.ServiceFactory;

/**
 * 开关的统一调用入口
 */
public final class ToggleManager implements ToggleService {

    private final ToggleService service;

    private static final class ToggleHolder {
        static final ToggleManager INSTANCE = new ToggleManager();
    }

    private ToggleManager() {
        service = ServiceFactory.load(ToggleService.class).get();
    }

    public static final ToggleManager getInstance() {
        return ToggleHolder.INSTANCE;
    }

    @Override
    public final boolean isEnabled(String key) {
        return service != null && service.isEnabled(key);
    }

    @Override
    public final boolean isForced(String key) {
        return service != null && service.isForced(key);
    }

    @Override
    public final void enable(String key) {
        if (service != null) {
            service.enable(key);
        }
    }

    @Override
    public final void disable(String key) {
        if (service != null) {
            service.disable(key);
        }
    }

    @Override
    public final void remove(String key) {
        if (service != null) {
            service.remove(key);
        }
    }

    @Override
    public final void load() {
        if (service != null) {
            service.load();
        }
    }

    @Override
    public final void clear() {
        if (service != null) {
            service.clear();
        }
    }
}
