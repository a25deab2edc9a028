/*
 * Implements the login service hooks. login sends the login request and reports through the
 * listener. logout clears queued messages, refetches pricing functions and refreshes the global
 * tracking attributes. release clears cached preferences and stores and marks the driver as logged
 * out. init stops two background managers and clears the logged-out flag. release and init both
 * write the same logged-out flag in DriverPreferences, with opposite values.
 */
package com.didiglobal.driver.gsui.servicebridge;

import com.didi.driver.pricing.PricingFunctionLoader;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.charge.ChargeManager;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.track.TrackNCleaner;
import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didichuxing.omega.sdk.EventTracker;
import com.didiglobal.driver.base.mmsc.MessageQueueManager;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.database.AnnounceStore;
import com.didiglobal.driver.gsui.manager.CheckInHotManager;
import com.didiglobal.driver.gsui.manager.NoOrderTipManager;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.preference.HomePreferences;
import com.didiglobal.service_api.login.LoginService;
import com.didiglobal.service_api.model.NLoginResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

@AutoRegister
public class LoginServiceImpl implements LoginService {

    @Override
    public void login(String ticket, String phone, int orderFlag, String a3Token,
                      int isOauth, ResponseListener<NLoginResponse> listener) {
        String deviceModel = DeviceInfo2.getInstance().getDeviceModel();
        String currentLanguage = LanguageManager.getInstance().getCurrentLanguage();
        String cId = SessionInfo.getInstance().getCityId();
        // Replaces a null city id with an empty string, so a string value is always sent.
        if (cId == null) {
            cId = "";
        }
        final Request request = new Request.Builder()
                .setWithTicket(false)
                .setApiName("dLogin")
                .addParam("ticket", ticket)
                .addParam("phone", phone)
                .addParam("ostype", 2)
                .addParam("support_oth_phone", 1)
                .addParam("logintype", 1)
                .addParam("location_country", deviceModel)
                .addParam("lang", currentLanguage)
                .addParam("a3_token", cId)
                .build();
        // Returns at once; the response or the error reaches the caller only through the listener.
        RequestDispatcher.getInstance().send(request, listener);
    }

    @Override
    public void logout(String reason) {
        // Clears the pending queued messages before anything else runs in logout.
        MessageQueueManager.getInstance().clearAll();

        PricingFunctionLoader pricingFunctionLoader = new PricingFunctionLoader();
        pricingFunctionLoader.fetchPricingFunctions();

        // From here on, tracking events carry whatever driver id and ticket ImConfigPreferences
        // currently holds.
        EventTracker.putGlobalAttr("driver_id",
                ImConfigPreferences.getInstance().getDriverId());
        EventTracker.putGlobalAttr("ticket",
                ImConfigPreferences.getInstance().getDriverTicket());
    }

    @Override
    public void release() {
        SafetyToolkitPrefs.getPreferences().clearBubbleData();
        HomePreferences.getPreferences().clear();

        AnnounceStore.getInstance(BaseApplication.getApplication()).clearAll();

        // Sets the logged-out flag that init later clears. The other steps in release reset order
        // settings, flush charge points and clear track data.
        DriverPreferences.getEditor().setLoggedOut(true);
        OrderSetting.getInstance().resetAll();
        ChargeManager.getInstance().flushPoints();
        TrackNCleaner.clearTrackN();
    }

    @Override
    public void init() {
        // Stops both managers before clearing the logged-out flag.
        CheckInHotManager.getInstance().stop();
        NoOrderTipManager.getInstance().stop();
        DriverPreferences.getEditor().setLoggedOut(false);
    }
}
