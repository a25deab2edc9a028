package com.didi.global.fintech.cashier.core.api;

/** A piece of a cashier screen's work that its presenter hands a step to (dialogs, loading, results...). */
public interface ICashierBaseProcessor {
}
