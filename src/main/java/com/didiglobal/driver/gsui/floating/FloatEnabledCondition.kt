/*
 * Reports the floating window as enabled only while the car status manager says the driver is
 * online.
 */
package com.didiglobal.driver.gsui.floating

import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driverfloatingwindows.FloatConfig

class FloatEnabledCondition : FloatConfig.EnableChecker {

    override fun isEnable(): Boolean {
        return CarStatusManager2.getInstance().isOnline
    }
}
