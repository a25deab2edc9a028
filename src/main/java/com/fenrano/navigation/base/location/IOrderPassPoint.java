package com.fenrano.navigation.base.location;

/**
 * A pass point that belongs to an order: the place, the order and what the point is for.
 */
public interface IOrderPassPoint {
    INaviPoi getPoi();

    long getOrderId();

    int getOrderType();

    int getPointType();
}
