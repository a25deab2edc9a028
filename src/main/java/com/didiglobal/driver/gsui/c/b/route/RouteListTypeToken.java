/*
 * Subclassing TypeToken keeps the generic list type at runtime so Gson can build NRoutePlanData
 * elements.
 */
package com.didiglobal.driver.gsui.c.b.route;

import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RouteListTypeToken extends TypeToken<List<? extends NRoutePlanData>> {
    RouteListTypeToken() {
    }
}
