/*
 * Freeze check that treats every known status as frozen except 0 and 5.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool;

public final class AllFreezeStrategy implements IFreezeStrategy {
    @Override
    public boolean executeStrategy(Integer status) {
        // Null gives false, 0 and 5 give false, and any other value such as 3 gives true.
        return (status == null || status.intValue() != 0) && (status == null || status.intValue() != 5) && status != null;
    }
}
