/*
 * Supplies the floating-window library's Logger2 with its switches, its file location and its log
 * sink, using FloatingManager, the current order and the session. Console, file and general
 * logging each have their own condition. The log directory comes from the current order id and the
 * file name from the user id.
 */
package com.didiglobal.driver.gsui.floating;

import com.didi.common.map.util.DLog;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driverfloatingwindows.log.Logger2;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class FloatWindowCallbackImpl implements Logger2 {

    @Override
    public boolean isEnabled() {
        // General logging needs both the floating setting and an available controller, while file
        // logging below needs only the setting.
        return FloatingManager.getInstance().isFloatingEnabled()
                && FloatingManager.getInstance().getController().isAvailable();
    }

    @Override
    public boolean isFileEnabled() {
        return FloatingManager.getInstance().isFloatingEnabled();
    }

    @Override
    public String getLogDirectory() {
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        // With no current order, the directory is an empty string.
        return orderInfo != null ? orderInfo.mOrderId : "";
    }

    @Override
    public String getLogFileName() {
        return SessionInfo.getInstance().getUserId();
    }

    @Override
    public void log(String message, Object ... args) {
        DLog.d("FloatWindow", message, args);

        // Only this exact message is also written to the driver's file log, under a slightly
        // different text.
        if ("float view start CATEGORY_LAUNCHER".equals(message)) {
            DriverLogger.getInstance().logFile2("FloatWindow start CATEGORY_LAUNCHER");
        }
    }

    @Override
    public boolean isConsoleEnabled() {
        return SwitchController.getInstance().isEnabled();
    }
}
