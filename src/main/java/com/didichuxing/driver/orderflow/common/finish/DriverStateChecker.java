package com.didichuxing.driver.orderflow.common.finish;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.proxy.ReadyService;

@AutoRegister
public final class DriverStateChecker implements ReadyService {
    @Override
    public boolean isReady() {
        // Ready while the shared StatusFilter is still inside its filtering window.
        return StatusFilter.Companion.getInstance().checkFilterExpired();
    }
}
