/*
 * Freeze check that accepts only a fixed set of status codes.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool;

public final class TempAndPermanentFreezeStrategy implements IFreezeStrategy {
    @Override
    public boolean executeStrategy(Integer status) {
        // True only for 1, 2, 4, 6, 7 and 8; null, 0, 3 and 5 all give false.
        return (status != null && status.intValue() == 1) || (status != null && status.intValue() == 2) || ((status != null && status.intValue() == 4) || ((status != null && status.intValue() == 6) || ((status != null && status.intValue() == 7) || (status != null && status.intValue() == 8))));
    }
}
