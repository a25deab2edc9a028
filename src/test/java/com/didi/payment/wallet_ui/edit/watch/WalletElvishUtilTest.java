package com.didi.payment.wallet_ui.edit.watch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Typed amounts turned into the cents that a transfer sends. */
public class WalletElvishUtilTest {

    @Test
    public void aLargeAmountKeepsItsLastCent() {
        assertEquals(20000001, WalletElvishUtil.Companion.dollarToCent(200000.01));
    }
}
