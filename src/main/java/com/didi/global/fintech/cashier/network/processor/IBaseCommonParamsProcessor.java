/*
 * Takes a request-params object and returns the same subtype T, so callers keep their concrete
 * request type.
 */
package com.didi.global.fintech.cashier.network.processor;

import com.didi.global.fintech.cashier.model.net.request.CashierRequestCommonParams;

public interface IBaseCommonParamsProcessor {
    public <T extends CashierRequestCommonParams> T process(T t);
}
