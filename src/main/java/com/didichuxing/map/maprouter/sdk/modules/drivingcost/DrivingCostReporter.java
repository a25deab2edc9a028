package com.didichuxing.map.maprouter.sdk.modules.drivingcost;

import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;

import java.util.Collections;

/** Reports the first distance left that a navigation session shows, with its order. */
public class DrivingCostReporter {

    public static void reportFirstRemain(OrderInfo orderInfo, int remainMeters) {
        new EventTracker(orderInfo, null)
                .setExtras(Collections.<String, Object>singletonMap("remain_dist", remainMeters))
                .trackEvent("map_d_driving_cost_first_remain", EventTracker.orderId);
    }
}
