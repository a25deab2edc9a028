/*
 * Registered ConfigService whose setAutoLogin ignores the context and starts an update check,
 * passing status as UpgradeManager's show flag.
 */
package com.didiglobal.driver.core.support.update;

import android.content.Context;

import com.didiglobal.driver.core.services.ConfigService;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class UpdateBridge implements ConfigService {

    @Override
    public void setAutoLogin(Context context, boolean status) {
        UpgradeManager.getInstance().startUpdate(status);
    }
}
