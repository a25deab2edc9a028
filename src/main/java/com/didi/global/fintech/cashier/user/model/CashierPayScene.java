/*
 * Enumerates cashier payment scenarios and maps each to a fixed string label.
 */
package com.didi.global.fintech.cashier.user.model;

import kotlin.NoWhenBranchMatchedException;

public enum CashierPayScene {
    DEFAULT,
    SODA,
    FAST_PAY,
    PRE_AUTH,
    SCHEDULE_PAY,
    REFUND_TO_BALANCE;

    /**
     * Returns a distinct lowercase label with a "type_" prefix; for example, SCHEDULE_PAY gives
     * "type_schedule_pay". Any new constant needs a case here.
     */
    public final String getName4UT() {
        switch (this) {
            case DEFAULT:
                return "type_default";
            case SODA:
                return "type_soda";
            case FAST_PAY:
                return "type_fast_pay";
            case PRE_AUTH:
                return "type_pre_auth";
            case SCHEDULE_PAY:
                return "type_schedule_pay";
            case REFUND_TO_BALANCE:
                return "type_refund_to_balance";
        }
        // Reached only if a constant lacks a case above.
        throw new NoWhenBranchMatchedException();
    }
}
