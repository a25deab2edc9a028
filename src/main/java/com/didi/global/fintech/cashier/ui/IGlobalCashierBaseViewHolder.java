/*
 * Base contract for cashier view holders: supply a layout, initialise views and toggle visibility.
 */
package com.didi.global.fintech.cashier.ui;

public interface IGlobalCashierBaseViewHolder {

    int layout();

    void initView();

    void updateVisible(boolean isShow);
}
