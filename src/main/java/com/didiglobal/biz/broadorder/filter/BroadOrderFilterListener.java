package com.didiglobal.biz.broadorder.filter;

import com.didiglobal.driver.analysis.AnalysisReporter3;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.filter.OrderFilterListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Told by OrderFilterManager of each broad order that a filter kept from the driver: records the
 * order and the filter type that matched it.
 */
public class BroadOrderFilterListener implements OrderFilterListener {

    @Override
    public void onOrderFiltered(BroadOrder order, int filterType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", order.mOid);
        params.put("filter_type", filterType);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_broad_order_filter_sw", order.mOid, params);
    }
}
