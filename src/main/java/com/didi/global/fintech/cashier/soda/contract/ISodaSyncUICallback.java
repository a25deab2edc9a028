/*
 * Single callback that receives both the cashier payment result and the facade payment result when
 * a flow finishes.
 */
package com.didi.global.fintech.cashier.soda.contract;

import com.didi.global.fintech.cashier.base.module.result.CPayResult;
import com.didi.global.fintech.cashier.user.facade.SodaPayResult;

public interface ISodaSyncUICallback {

    void onFinish(CPayResult payResult, SodaPayResult result);
}
