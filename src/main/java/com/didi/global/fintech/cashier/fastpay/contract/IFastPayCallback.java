/*
 * Receives whether the close was manual and the fast-pay status at that moment.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.fastpay.consts.FastPayStatus;

/**
 * 快付关闭的回调
 */
public interface IFastPayCallback {
    void onClose(boolean isManualClose, FastPayStatus fastPayStatus);
}
