/*
 * Plugs one app into AppTextShare: the package below is checked and targeted, and LINE_PLATFORM is
 * reported and matched.
 */
package com.didi.onekeyshare.wrapper;

import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * Shares the text and link through jp.naver.line.android.
 */
@AutoRegister
public class LineShare extends AppTextShare {

    @Override
    SharePlatform platform() {
        return SharePlatform.LINE_PLATFORM;
    }

    @Override
    String appPackage() {
        return "jp.naver.line.android";
    }
}
