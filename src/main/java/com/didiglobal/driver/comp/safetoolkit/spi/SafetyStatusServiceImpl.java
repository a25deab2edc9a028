package com.didiglobal.driver.comp.safetoolkit.spi;

import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository;
import com.didiglobal.service_api.bubble.StatusService;

/**
 * The status the safety toolkit's share menu and the settings menu read through StatusManager:
 * online is the driver's own car status, ready is whether the trip share is on.
 */
public class SafetyStatusServiceImpl implements StatusService {

    @Override
    public boolean isOnline() {
        return CarStatusManager2.getInstance().isOnline();
    }

    @Override
    public boolean isReady() {
        return SafeToolkitRepository.INSTANCE.isShareEnabled();
    }
}
