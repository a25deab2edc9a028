/*
 * Supplies the home-page card container view only when the card speed switch is on, inflating the
 * layout against the application context with no parent view.
 */
package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import android.view.View;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.au.R;
import com.didiglobal.homepage.widget.cardview.spi.IViewService;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;

@AutoRegister
public final class CardsViewServiceImpl implements IViewService {
    @Override
    public View getCardsContainerView() {
        if (ApolloSwitches.getInstance().isXcardSpeedEnabled()) {
            // inflate首页卡片
            return ViewFactoryWrapper.getInstance().createView(DriverApplication.getInstance().getApplicationContext(), null, R.layout.global_homepage_cardview_layout_v2);
        }
        // When the switch is off the method returns null, so callers must be ready to get no view.
        return null;
    }
}
