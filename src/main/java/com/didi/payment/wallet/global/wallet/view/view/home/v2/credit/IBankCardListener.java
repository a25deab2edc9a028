/*
 * Callback for a bank card click, given the clicked position and its Entry.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.credit;

public interface IBankCardListener {
    void onBankCardClick(int position, Entry entry);
}
