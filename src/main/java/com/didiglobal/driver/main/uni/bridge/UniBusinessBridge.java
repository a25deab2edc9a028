/*
 * Host-side map-merge handler: closing full-screen navigation posts a new OrderTravelUtils on the
 * default EventBus, and map merge counts as triggered whenever HawaiiRevisionHelper reports the
 * revision.
 */
package com.didiglobal.driver.main.uni.bridge;

import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.OrderTravelUtils;
import com.didiglobal.driver.driver_uni_business.uniapi.mapmerge.host.MapMergeNativeHandler;

import org.greenrobot.eventbus.EventBus;

public final class UniBusinessBridge implements MapMergeNativeHandler {

    @Override
    public void closeNaviFullScreen() {
        // Subscribers for the OrderTravelUtils type receive this; no fields are set on the
        // instance here.
        EventBus.getDefault().post(new OrderTravelUtils());
    }

    @Override
    public boolean isTriggerMapMerge() {
        return HawaiiRevisionHelper.getInstance().isRevision();
    }
    
}
