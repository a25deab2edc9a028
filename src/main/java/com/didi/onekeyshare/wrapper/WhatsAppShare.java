/*
 * Plugs one app into AppTextShare: the package below is checked and targeted, and
 * WHATSAPP_PLATFORM is reported and matched.
 */
package com.didi.onekeyshare.wrapper;

import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * Shares the text and link through com.whatsapp.
 */
@AutoRegister
public class WhatsAppShare extends AppTextShare {

    @Override
    SharePlatform platform() {
        return SharePlatform.WHATSAPP_PLATFORM;
    }

    @Override
    String appPackage() {
        return "com.whatsapp";
    }
}
