/*
 * Stand-in for the food delivery cashier's processor (the maker's payment pages, not in this
 * program and not served; billing is not rebuilt): it opens no pay method page and pays nothing.
 */
package com.didi.global.fintech.cashier.soda.spi;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.user.facade.CashierResultListener;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.global.fintech.cashier.user.spi.ISodaCashierProcessor;

public class SodaCashierProcessor implements ISodaCashierProcessor {

    @Override
    public void go2PayMethodSelPage(@NonNull Activity activity, @NonNull CashierParam cashierParam,
                                    @Nullable CashierResultListener cashierResultListener) {
    }

    @Override
    public void go2PayMethodSelPage(@NonNull Activity activity, @NonNull CashierParam cashierParam,
                                    @Nullable ActivityResultLauncher<Intent> launcher) {
    }

    @Override
    public void pay(@NonNull FragmentActivity activity, @NonNull CashierParam cashierParam) {
    }

    @Override
    public void go2PayMethodSelPage(@NonNull Activity activity, int requestCode, @NonNull CashierParam cashierParam) {
    }

    @Override
    public void go2PayMethodSelPage(@NonNull Fragment fragment, int requestCode, @NonNull CashierParam cashierParam) {
    }
}
