/*
 * Wraps a TimesBuyoutResponse.TimesBuyoutData reference in a public, reassignable field, and the
 * constructor stores whatever it is given.
 */
package com.didiglobal.driver.base.holder;

import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse;

public class BuyoutDataHolder {

    public TimesBuyoutResponse.TimesBuyoutData buyoutData;

    public BuyoutDataHolder(TimesBuyoutResponse.TimesBuyoutData buyoutData) {
        this.buyoutData = buyoutData;
    }
}
