/*
 * Answers the bridge's check-order interval query with the session start time from
 * SessionStatsWrapper, returned unchanged.
 */
package com.didiglobal.biz_flutter.server.time;

import com.didiglobal.driver.driver_uni_business.uniapi.serverconfig.nativeapi.CheckOrderIntervalProvider;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

public class ServerTimeNative implements CheckOrderIntervalProvider {


    @Override
    public long getInterval() {
        return SessionStatsWrapper.getInstance().getStartTime();
    }
}
