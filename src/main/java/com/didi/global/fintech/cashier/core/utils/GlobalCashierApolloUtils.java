/*
 * Returns a boolean for a named key through one shared instance. It falls back to the caller's
 * default when the looked-up object is null.
 */
package com.didi.global.fintech.cashier.core.utils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

/**
 * 主舱Apollo配置工具类
 *
 */
public final class GlobalCashierApolloUtils {
    public final static GlobalCashierApolloUtils INSTANCE = new GlobalCashierApolloUtils();

    private GlobalCashierApolloUtils() {
    }

    public final boolean getStatus(String applo, boolean defaultValue) {
        try {
            l applo_experiment = a_2.a(applo, defaultValue);
            return applo_experiment != null ? applo_experiment.c() : defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }

    }
}
