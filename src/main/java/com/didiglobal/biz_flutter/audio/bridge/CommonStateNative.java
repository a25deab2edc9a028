/*
 * Reports night mode to the bridge by asking the shared DarkModeManager whether dark mode should
 * be applied right now.
 */
package com.didiglobal.biz_flutter.audio.bridge;

import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.driver_uni_business.uniapi.theme.nativeapi.NightModeProvider;

public class CommonStateNative implements NightModeProvider {
    @Override
    public boolean getCurrentNightMode() {
        return DarkModeManager.instance.shouldApplyDarkMode();
    }
}
