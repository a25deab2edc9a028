package com.didi.global.fintech.cashier.fastpay.api;

/** What the fast pay presenters hand their net answers to. */
public interface IFastPayBaseProcessor {
}
