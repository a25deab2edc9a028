/*
 * Supplies the bridge's corrected current time in milliseconds, taken from the NTP-based time in
 * TimeUtils.
 */
package com.didiglobal.biz_flutter.elapsed.time;

import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.driver_uni_business.uniapi.time.nativeapi.CorrectTimeProvider;

public final class ElapsedTimeNative implements CorrectTimeProvider {

    @Override
    public long getCorrectCurrentTimeMillis() {
        return TimeUtils.getNtpTimeMillis();
    }

}
