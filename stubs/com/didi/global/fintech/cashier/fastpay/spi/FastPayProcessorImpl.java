/*
 * Stand-in for the fast pay cashier's processor (the maker's payment pages, not in this program
 * and not served; billing is not rebuilt): it opens no payment, bill or setting page, so nothing
 * is paid, and it reports a plain environment.
 */
package com.didi.global.fintech.cashier.fastpay.spi;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.global.fintech.cashier.user.model.FastPayCashierEnv;
import com.didi.global.fintech.cashier.user.model.FastPayParam;
import com.didi.global.fintech.cashier.user.spi.IFastPayProcessor;

public class FastPayProcessorImpl implements IFastPayProcessor {

    @Override
    public void pay(@NonNull Activity activity, @NonNull Integer requestCode, @NonNull CashierParam param) {
    }

    @Override
    public void pay(@NonNull Fragment fragment, @NonNull Integer requestCode, @NonNull CashierParam param) {
    }

    @Override
    public void order(@NonNull Activity activity, @NonNull Integer requestCode, @NonNull FastPayParam fastPayPageParam) {
    }

    @Override
    public void setting(@NonNull Activity activity, @NonNull Integer requestCode, @NonNull FastPayParam fastPayPageParam) {
    }

    @Override
    public FastPayCashierEnv cashierEnv() {
        return new FastPayCashierEnv();
    }
}
