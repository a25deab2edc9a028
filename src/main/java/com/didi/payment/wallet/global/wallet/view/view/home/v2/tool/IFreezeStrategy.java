/*
 * A yes-or-no test on a nullable integer status, with implementations each choosing which values
 * count.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool;

public interface IFreezeStrategy {
    boolean executeStrategy(Integer status);
}
