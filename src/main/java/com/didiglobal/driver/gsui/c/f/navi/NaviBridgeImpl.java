package com.didiglobal.driver.gsui.c.f.navi;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.map.maprouter.sdk.navi.NavManager;
import com.didiglobal.driver.driver_uni_business.uniapi.notice.NoticeApi;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;

/**
 * Voice settings go through NavManager with the application context, so no activity is held. Shake
 * and IM TTS flags go to ImConfigPreferences, where the voice settings keep them.
 */
public final class NaviBridgeImpl implements NoticeApi {

    @Override
    public boolean getNavVoiceEnabled() {
        return NavManager.isNavSettingEnabled(DriverApplication.getInstance().getApplication().getApplicationContext());
    }

    @Override
    public void setNavVoiceEnabled(boolean on, boolean isTts) {
        NavManager.applyVoiceSetting(DriverApplication.getInstance().getApplication().getApplicationContext(), on, isTts);
    }

    @Override
    public boolean getShakeEnabled() {
        return ImConfigPreferences.getInstance().isShakeSwitchOn();
    }

    @Override
    public void setShakeEnabled(boolean on) {
        ImConfigPreferences.getInstance().setShakeSwitch(on);
    }

    @Override
    public void setImTtsEnabled(boolean on) {
        ImConfigPreferences.getInstance().setImTtsEnabled(on);
    }
}
