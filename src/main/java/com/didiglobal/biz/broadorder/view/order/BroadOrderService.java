/*
 * Lets the app reopen the order window from a saved Bundle by passing it to the shared
 * OrderWindowManager, and reports that window's visibility as the restored state.
 */
package com.didiglobal.biz.broadorder.view.order;

import android.os.Bundle;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.proxy.StateRestoreService;

@AutoRegister
public class BroadOrderService implements StateRestoreService {
    @Override
    public void restoreState(Bundle data) {
        OrderWindowManager.Companion.getInstance().showSerialOrderWindow(data);
    }

    @Override
    public boolean isRestored() {
        return OrderWindowManager.Companion.getInstance().isWindowShowing();
    }
}
