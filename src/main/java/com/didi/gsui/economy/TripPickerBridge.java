/*
 * Exposes the trip picker to other modules as an auto-registered toggle. It reports ready when the
 * trip picker screen is the top activity and available when the grab-order query manager holds at
 * least one order. Reset stops that manager's polling.
 */
package com.didi.gsui.economy;

import com.didi.gsui.economy.trippicker.TripPickerActivity;
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.service_api.toggle.Toggle;

@AutoRegister
public final class TripPickerBridge implements Toggle {

    @Override
    public boolean isReady() {
        return RawActivity.getTopActivity() instanceof TripPickerActivity;
    }

    @Override
    public boolean isAvailable() {
        return GrabOrderQueryManager.INSTANCE.getOrderCount() > 0;
    }
    @Override
    public void reset() {
        // Reset stops the query manager's polling.
        GrabOrderQueryManager.INSTANCE.stopQuery();
    }
}
