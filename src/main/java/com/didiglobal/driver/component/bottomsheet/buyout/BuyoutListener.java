/*
 * Receives each buyout status result along with the message code that triggered it.
 */
package com.didiglobal.driver.component.bottomsheet.buyout;

import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse;

public interface BuyoutListener {
    void onBuyoutResult(TimesBuyoutResponse.TimesBuyoutData data, int what);
}
