/*
 * Auto-registered refresh service that initializes the Nacho singleton on every refresh call.
 */
package com.didiglobal.biz_flutter.channel.api;

import com.didi.flutter.nacho.Nacho;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.services.RefreshService;

@AutoRegister
public class NachoInitNative implements RefreshService {
    @Override
    public void refresh() {
        Nacho.getInstance().init();
    }
}
