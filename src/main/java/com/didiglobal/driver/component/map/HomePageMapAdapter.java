/*
 * Supplies the map SDK's home-page settings from app configuration and the home revision helper,
 * and launches outside navigation to a target from the topmost activity.
 */
package com.didiglobal.driver.component.map;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.homepage.api.HomeConfig;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.map.DMapNavi;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class HomePageMapAdapter implements HomeConfig {

    @Override
    public void showHomeAt(LatLng target, String assistTxt, String passengerUid) {
        DMapNavi.startOutNav(RawActivity.getTopActivity(), target, assistTxt, passengerUid);
    }

    @Override
    public String getHomeTag() {
        // The tag is the configured map URL, while getHomeUrl returns the server URL.
        return AppConfig.getInstance().getMapUrl();
    }

    @Override
    public String getHomeUrl() {
        return AppConfig.getInstance().getServerUrl();
    }

    @Override
    public Boolean isHomeEnabled() {
        // The helper's result is returned as a boxed Boolean to match the overridden signature.
        return HomeRevisionHelper.isNewHomeSelected();
    }

    @Override
    public int getHomeVersion() {
        return HomeRevisionHelper.getHomeVisitState();
    }
}
