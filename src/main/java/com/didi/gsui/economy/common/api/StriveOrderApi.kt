/*
 * Builds the parameter list for the grab endpoint and sends it through BffCaller, tagged with the
 * oid. Three entries are always present; the rest depend on which optional arguments are set.
 */
package com.didi.gsui.economy.common.api

import android.text.TextUtils
import com.didi.gsui.economy.common.model.BroadBargainOrder
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

object StriveOrderApi {
    fun striveOrder(
        oid: String,
        bargainingPriceId: Int?,
        userInputPrice: String?,
        cyborgToken: String?,
        priceToken: String?,
        order: BroadBargainOrder?,
        callback: ResponseListener<String>
    ) {
        val params = mutableListOf(
            BffCaller.Param("oid", oid),
            BffCaller.Param("is_yuying_driver", 1),
            BffCaller.Param("cyborg_order_flag", 1)
        )

        // The price id is sent when it is null or nonzero. The default 0 leaves out both it and
        // priceToken, while id 3 sends bargaining_price_id=3.
        if (bargainingPriceId == null || bargainingPriceId != 0) {
            params.add(BffCaller.Param("bargaining_price_id", bargainingPriceId))
            params.add(BffCaller.Param("priceToken", priceToken))
        }

        // Any non-null user price, even an empty one, adds the flag, the price and priceToken.
        if (userInputPrice != null) {
            params.add(BffCaller.Param("is_user_input_price", 1))
            params.add(BffCaller.Param("user_input_price", userInputPrice))
            params.add(BffCaller.Param("priceToken", priceToken))
        }

        // isEmpty is true for both null and empty text, so only a token with content is sent.
        if (TextUtils.isEmpty(cyborgToken).not()) {
            params.add(BffCaller.Param("cyborg_token", cyborgToken))
        }

        if (order != null) {
            params.add(BffCaller.Param("pushToken", order.mPushToken))
            params.add(BffCaller.Param("pullType", order.mPullType))
        }

        // The oid also serves as the request tag.
        BffCaller.getInstance().callWithTagAndList("driver/dStriveOrderV2", oid, callback, params)
    }
}
