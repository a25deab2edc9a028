package com.didiglobal.driver.util;

import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;

/**
 * The context that string lookups outside a screen use: the application's.
 */
public final class OrderShowViewPresenterV2 {

    private OrderShowViewPresenterV2() {
    }

    public static Context getContext() {
        return DriverApplication.getInstance();
    }
}
