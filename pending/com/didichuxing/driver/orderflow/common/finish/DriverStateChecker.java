package com.didichuxing.driver.orderflow.common.finish;

import com.didichuxing.foundation.services.AutoRegister;
import com.didiglobal.service_api.proxy.ReadyService;

@AutoRegister
public final class DriverStateChecker implements ReadyService {
    @Override
    public boolean isReady() {
        // The service is ready exactly when the shared StatusFilter instance reports available.
        return StatusFilter.Companion.getInstance().isAvailable();
    }
}
