/*
 * Rejects any order that arrives within five seconds of the last successful grab, measured with
 * getNtpTimeMillis against the stored success time. The argument is ignored, and rejections report
 * ViewCanNotShowOrder.
 */
package com.didiglobal.driver.filter;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.filter.OrderFilter;

public class RecentGrabFilter implements OrderFilter {

    @Override
    public boolean matches(Object o) {
        //最近5秒内已有抢单成功，丢弃订单
        long interval = TimeUtils.getNtpTimeMillis() - BroadOrderConfig.getInstance().getStriveOrderSuccessTime();
        // Both bounds are exclusive. Example: now at 10,000 ms and success at 7,000 ms gives
        // 3,000, so the order is rejected. An interval of exactly 5,000, of zero, or negative (a
        // success time ahead of the clock) passes.
        if (interval < 5000 && interval > 0) {
            DriverLogger.getInstance().logFile2("OrderComing MainActivity discard order NowToGrabSuccessInterval:" + interval);
            return true;
        }
        return false;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return DriverOrderFilterType.DriverOrderFilterType_ViewCanNotShowOrder;
    }

    @Override
    public Object getResult() {
        return null;
    }

}
