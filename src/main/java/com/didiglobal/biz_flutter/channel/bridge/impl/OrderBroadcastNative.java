/*
 * Handles broadcast-order pause and resume from the bridge by saving a list of paused order ids in
 * BroadOrderConfig or by clearing it.
 */
package com.didiglobal.biz_flutter.channel.bridge.impl;

import com.didiglobal.driver.driver_uni_business.broadorder.BroadOrderConfigUniHandler;
import com.didiglobal.driver.order.broad.BroadOrderConfig;

import java.util.ArrayList;
import java.util.List;

public final class OrderBroadcastNative implements BroadOrderConfigUniHandler {


    @Override
    public void pauseOrder(List<String> orderIds) {
        ArrayList<String> pausedReceiveOrderIds = new ArrayList<>();
        // A null list is saved as an empty list; otherwise the ids are copied into a new ArrayList
        // in their original order.
        if (orderIds != null) {
            for (String orderId : orderIds) {
                pausedReceiveOrderIds.add(orderId);
            }
        }

        BroadOrderConfig.getInstance().savePausedReceiveOrderIds(pausedReceiveOrderIds);
    }

    @Override
    public void resumeOrder() {
        BroadOrderConfig.getInstance().clearPausedReceiveOrderIds();
    }


}
