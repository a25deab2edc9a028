package com.didiglobal.driver.order.filter.annotation;

/**
 * What a screen marked with OrderFilterRule does with new orders: discards them, or lets only
 * government or open-ride orders through.
 */
public enum OrderFilteringPolicy {
    DISCARD,
    GOVERNMENT,
    OPEN_RIDE
}
