/*
 * Reasons an order view closes, each with a fixed code from getValue: 1 for a failed grab, 2 for a
 * refusal, 3 for a no-duty refusal.
 */
package com.didiglobal.biz.broadorder.vm;

public enum BroadOrderCloseChannel {
    /**
     * 抢单失败
     */
    GRAB_ORDER_FAIL(1),
    /**
     * 拒单
     */
    REFUSE_ORDER(2),
    REFUSE_ORDER_NO_DUTY(3);

    private final int value;

    BroadOrderCloseChannel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
