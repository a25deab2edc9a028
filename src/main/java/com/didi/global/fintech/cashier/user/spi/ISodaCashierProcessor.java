/*
 * Provider-side contract for soda pay. It opens the pay-method selection page, returning the
 * result through a listener, an ActivityResultLauncher, or a request code from an activity or
 * fragment.
 */
package com.didi.global.fintech.cashier.user.spi;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.user.facade.CashierResultListener;
import com.didi.global.fintech.cashier.user.model.CashierParam;

/**
 * SPI 接口 soda pay项目使用
 */
public interface ISodaCashierProcessor {

    /**
     * A listener is optional and may be null.
     */
    void go2PayMethodSelPage(@NonNull Activity activity, @NonNull CashierParam cashierParam, @Nullable CashierResultListener cashierResultListener);

    /**
     * A literal null third argument is ambiguous with the listener overload, so cast it to the
     * wanted type.
     */
    void go2PayMethodSelPage(@NonNull Activity activity, @NonNull CashierParam cashierParam, @Nullable ActivityResultLauncher<Intent> launcher);

    /**
     * Requires a FragmentActivity and takes no request code or callback.
     */
    void pay(@NonNull FragmentActivity activity, @NonNull CashierParam cashierParam);

    void go2PayMethodSelPage(@NonNull Activity activity, int requestCode, @NonNull CashierParam cashierParam);

    void go2PayMethodSelPage(@NonNull Fragment fragment, int requestCode, @NonNull CashierParam cashierParam);

}
