package com.didichuxing.driver.charge;

/**
 * Hears each fare push; the info is null when the push could not be read.
 */
public interface FeeListener {

    void onFeeReceived(OrderFeeInfo info);

    void onFeeReceived(TravelFeeInfo info);
}
