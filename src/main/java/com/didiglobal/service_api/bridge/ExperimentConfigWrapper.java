/*
 * Singleton over the ExperimentConfig implementation loaded once from ServiceFactory. When none
 * exists, it defaults to disabled and a null parameter map.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

import java.util.Map;

public final class ExperimentConfigWrapper implements ExperimentConfig {

    private final ExperimentConfig delegate;

    private ExperimentConfigWrapper() {
        delegate = ServiceFactory.load(ExperimentConfig.class).get();
    }

    public static final ExperimentConfigWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final boolean isEnabled() {
        ExperimentConfig delegate = this.delegate;
        // The short-circuit makes a missing implementation read as false without calling anything.
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public final Map<String, Object> getParams() {
        ExperimentConfig delegate = this.delegate;
        // The result is null, not an empty map, when no implementation exists, so callers must
        // check before iterating.
        return delegate != null ? delegate.getParams() : null;
    }

    private static final class InstanceHolder {
        static final ExperimentConfigWrapper INSTANCE = new ExperimentConfigWrapper();
    }
}
