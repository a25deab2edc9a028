/*
 * Enable checker that always permits the floating button to show. Its constructor is
 * package-private, so only code in this package can create one.
 */
package com.didiglobal.driver.gsui.floating;

import com.didiglobal.driverfloatingwindows.FloatConfig;

public final class ButtonShowCondition implements FloatConfig.EnableChecker {

    ButtonShowCondition() {
    }

    @Override
    public boolean isEnable() {
        return true;
    }
}
