package com.fenrano.navigation.base.ctx;

import android.content.Context;

/**
 * What a navigation session runs with: the Android context, the options, and the order that route
 * requests are made for.
 */
public interface INaviContext {

    interface IOrderInfo {
        String getOrderId();

        void setOrderId(String orderId);
    }

    Context getAndroidContext();

    INaviOptionExt getNaviOption();

    IOrderInfo getOrderInfo();
}
