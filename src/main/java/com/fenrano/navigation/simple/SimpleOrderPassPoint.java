/*
 * Value holder that pairs a POI with the order it belongs to, implementing IOrderPassPoint by
 * returning the constructor arguments unchanged.
 */
package com.fenrano.navigation.simple;

import com.fenrano.navigation.base.location.INaviPoi;
import com.fenrano.navigation.base.location.IOrderPassPoint;

public class SimpleOrderPassPoint implements IOrderPassPoint {

    private final INaviPoi poi;
    private final long orderId;
    private final int orderType;
    private final int pointType;

    /**
     * No argument is checked, and poi may be null, in which case toString prints "poi=null". poi
     * is kept by reference, so this object is only as fixed as that POI.
     */
    public SimpleOrderPassPoint(INaviPoi poi, long orderId, int orderType, int pointType) {
        this.poi = poi;
        this.orderId = orderId;
        this.orderType = orderType;
        this.pointType = pointType;
    }

    @Override
    public String toString() {
        return "SimpleOrderPassPoint{" +
                "poi=" + poi +
                ", orderId=" + orderId +
                ", orderType=" + orderType +
                ", pointType=" + pointType +
                '}';
    }

    @Override
    public INaviPoi getPoi() {
        return this.poi;
    }

    @Override
    public long getOrderId() {
        return this.orderId;
    }

    @Override
    public int getOrderType() {
        return this.orderType;
    }

    @Override
    public int getPointType() {
        return this.pointType;
    }
}
