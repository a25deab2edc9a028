/*
 * Listener for Pix bank entries that keeps item taps apart from logo taps.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

public interface PixBankClickListener {
    void onItemClick(PixBankData data);
    void onLogoClick(PixBankData data);
}
