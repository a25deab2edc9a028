/*
 * When started, refetches pricing functions and preloads layouts, but only while ActivityLifecycle
 * reports the app as active. Otherwise start does nothing.
 */
package com.didiglobal.driver.gsui.servicebridge;

import com.didi.driver.pricing.PricingFunctionLoader;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.driver.sdk.layout.PreloadManager;
import com.didiglobal.service_api.bridge.Startable;

@AutoRegister
public class SessionClearServiceImpl implements Startable {

    @Override
    public void start() {
        if (ActivityLifecycle.getInstance().isActive()) {
            PricingFunctionLoader pricingFunctionLoader = new PricingFunctionLoader();
            pricingFunctionLoader.fetchPricingFunctions();
            PreloadManager.getInstance().preloadLayouts();
        }
    }
}
