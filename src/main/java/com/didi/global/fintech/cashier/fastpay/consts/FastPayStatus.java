package com.didi.global.fintech.cashier.fastpay.consts;

/** Whether fast pay is on or off: the setting page's button switches it, and the close reports it. */
public enum FastPayStatus {
    OPEN,
    CLOSE
}
