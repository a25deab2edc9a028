package com.didi.sdk.global.sign.payselect.helper;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Whether a balance, as the list gives it in text, is empty: none, or a number that is zero or
 * less. Text that is no number counts as not empty.
 */
public final class BalanceUtil {

    public static final BalanceUtil INSTANCE = new BalanceUtil();

    private BalanceUtil() {
    }

    public boolean isBalanceEmpty(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return true;
        }
        try {
            return new BigDecimal(balance.trim()).signum() <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
