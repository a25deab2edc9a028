package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

/** Opens a payment page by its url, and tells the callback how it ended. */
public interface IPayRouter {

    void route(Context context, String url, Map<String, Object> map, RouteCallback callback);

    /** The url routed last. */
    String getUrl();

    void destroy();
}
