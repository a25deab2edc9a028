/*
 * Plugs one app into AppTextShare: the package below is checked and targeted, and
 * MESSENGER_PLATFORM is reported and matched.
 */
package com.didi.onekeyshare.wrapper;

import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * Shares the text and link through com.facebook.orca.
 */
@AutoRegister
public class MessengerShare extends AppTextShare {

    @Override
    SharePlatform platform() {
        return SharePlatform.MESSENGER_PLATFORM;
    }

    @Override
    String appPackage() {
        return "com.facebook.orca";
    }
}
