/*
 * Reports whether pricing mode is enabled, read directly from PricingFunctionLoader's
 * PricingModeStore, as the bridge's price-mode provider.
 */
package com.didiglobal.biz_flutter.feature.toggle;

import com.didi.driver.pricing.PricingFunctionLoader;
import com.didiglobal.driver.driver_uni_business.api.product.host.PriceModeProvider;

public class FeatureToggleNative implements PriceModeProvider {
    @Override
    public boolean isPriceMode() {
        return PricingFunctionLoader.PricingModeStore.isPricingModeEnabled();
    }
}
