/*
 * Loading holder that shows a progress percentage together with a text.
 */
package com.didi.global.fintech.cashier.ui;

public interface IGlobalCashierLoadingCircleViewHolder extends IGlobalCashierBaseViewHolder {
    void updatePercent(double percent, String contentText);
}
