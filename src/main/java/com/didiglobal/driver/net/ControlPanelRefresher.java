/*
 * Refreshing clears the order data held by the ControlPanelManager singleton; nothing is fetched
 * or reloaded here.
 */
package com.didiglobal.driver.net;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager;
import com.didiglobal.service_api.proxy.Refreshable;

@AutoRegister
public class ControlPanelRefresher implements Refreshable {
    @Override
    public void refresh() {
        ControlPanelManager.Companion.getInstance().clearOrderData();
    }
}
