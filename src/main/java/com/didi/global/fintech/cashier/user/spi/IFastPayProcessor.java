/*
 * Provider-side counterpart to the fast-pay facade, with the same pay, order, setting and
 * environment entry points, but taking request codes as non-null boxed Integer.
 */
package com.didi.global.fintech.cashier.user.spi;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.global.fintech.cashier.user.model.FastPayCashierEnv;
import com.didi.global.fintech.cashier.user.model.FastPayParam;

/**
 * SPI 接口
 */
public interface IFastPayProcessor {
    /**
     * An int request code autoboxes here; passing null breaks the non-null contract.
     */
    void pay(@NonNull Activity activity, @NonNull Integer requestCode, @NonNull CashierParam param);

    void pay(@NonNull Fragment fragment, @NonNull Integer requestCode, @NonNull CashierParam param);

    void order(@NonNull Activity activity, @NonNull Integer requestCode, @NonNull FastPayParam fastPayPageParam);

    void setting(@NonNull Activity activity, @NonNull Integer requestCode, @NonNull FastPayParam fastPayPageParam);

    /**
     * Needs no host or request code.
     */
    FastPayCashierEnv cashierEnv();
}
