/*
 * ToggleService that answers its two flag queries from FlutterApolloToggle for a car level. It
 * routes the other five calls one-to-one to OrderChannelHolder, so they reach Flutter through that
 * holder's shared ServingOrderFlutter.
 */
package com.didiglobal.biz_flutter.order.bridge

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle
import com.didiglobal.service_api.toggle2.ToggleService

@AutoRegister
class OrderServiceImpl : ToggleService {
    /**
     * isEnabled uses the AllowFirst lookup and isForced uses the plain Allow lookup. Both pass the
     * car level through unchanged.
     */
    override fun isEnabled(carLevel: String): Boolean {
        return FlutterApolloToggle.getInstance().getFlutterToggleAllowFirst(carLevel)
    }

    override fun isForced(carLevel: String): Boolean {
        return FlutterApolloToggle.getInstance().getFlutterToggleAllow(carLevel)
    }

    override fun enable(orderJson: String) {
        OrderChannelHolder.sendOrder(orderJson)
    }

    override fun disable(orderJson: String) {
        OrderChannelHolder.updateOrder(orderJson)
    }

    override fun remove(orderListJson: String) {
        OrderChannelHolder.sendOrderList(orderListJson)
    }

    override fun load() {
        OrderChannelHolder.resetOrder()
    }

    override fun clear() {
        OrderChannelHolder.clearOrder()
    }
}
