/*
 * A switch-controller condition that reads the grab-order manager's order status and, when it is
 * above zero, shows a long toast and returns true.
 */
package com.didi.gsui.economy.trippicker.manager;

import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.toast.ToastUtils;

/**
 * @Description 未完单保护
 */
public final class UnfinishedOrderGuard implements SwitchControllerService.Condition {
    @Override
    public boolean test() {
        // A status of zero or below returns false with no toast.
        if (GrabOrderQueryManager.INSTANCE.getOrderStatus() > 0) {
            ToastUtils.showLongResToast(R.string.GDriver_Fix_There_is_eUjJ);
            return true;
        }
        return false;
    }
}
