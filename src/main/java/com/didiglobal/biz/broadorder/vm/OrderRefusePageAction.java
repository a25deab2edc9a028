/*
 * Actions on the order refusal page, with code 1 for keep driving and code 2 for going offline.
 */
package com.didiglobal.biz.broadorder.vm;

public enum OrderRefusePageAction {

    KEEP_DRIVING(1),
    GO_OFFLINE(2);

    private final int value;

    OrderRefusePageAction(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
