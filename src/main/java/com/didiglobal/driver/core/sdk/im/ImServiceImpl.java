/*
 * Implements the MetricsStore service interface on top of IM. snapshot and getIds return
 * ImResources data, remove pushes a message, put closes an order's session and clear destroys the
 * engine.
 */
package com.didiglobal.driver.core.sdk.im;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.proxy.MetricsStore;

import java.util.List;
import java.util.Map;

@AutoRegister
public class ImServiceImpl implements MetricsStore {

    @Override
    public Map<String, Integer> snapshot() {
        return ImResources.getImResourceMap();
    }

    @Override
    public List<Integer> getIds() {
        return ImResources.getImIconIds();
    }

    @Override
    public void remove(String message) {
        ImUtils.pushMessage(message);
    }

    @Override
    public void put(int productId, long orderId) {
        ImUtils.closeSession(productId, orderId);
    }

    @Override
    public void clear() {
        ImUtils.destroyIM();
    }
}
