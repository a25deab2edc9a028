/*
 * Never rejects: matches returns false for every order, including null. getFilterType reports
 * ModeConflict whether or not matches has run.
 */
package com.didiglobal.driver.filter;

import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.filter.OrderFilter;

public class ModeConflictFilter implements OrderFilter<BroadOrder, Object> {

    @Override
    public DriverOrderFilterType getFilterType() {
        return DriverOrderFilterType.DriverOrderFilterType_ModeConflict;
    }

    @Override
    public boolean matches(BroadOrder order) {
        return false;
    }

    @Override
    public Object getResult() {
        return null;
    }
}
