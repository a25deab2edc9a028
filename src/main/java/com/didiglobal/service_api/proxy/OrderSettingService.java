package com.didiglobal.service_api.proxy;

/**
 * The order settings as a StatsService: StatsProxy's callers read and write the receive levels,
 * car levels and counters through it, and a recorded value is an order's bill fee.
 */
public interface OrderSettingService extends StatsService {

    void putOrderBillFee(String orderId, double fee);

    @Override
    default void record(String name, double value) {
        putOrderBillFee(name, value);
    }
}
