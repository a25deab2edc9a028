/*
 * Sends order-grab requests and settles their results from push messages. striveOrder records the
 * oid in oidList, makes a new StriveOrderRequest the currentOrder and submits it. The push
 * handler, registered at construction, parses each push, lowers the shared
 * GrabOrderQueryManager.orderStatus count for tracked oids, passes the result to currentOrder and
 * drops the oid.
 */
package com.didi.gsui.economy.common

import com.didi.gsui.economy.EconomyParseUtil
import com.didi.gsui.economy.common.model.AbsStriveResult
import com.didi.gsui.economy.common.model.BroadBargainOrder
import com.didi.gsui.economy.common.push.OrderPushManager
import com.didi.gsui.economy.common.push.PushRegistrar
import com.didi.gsui.economy.common.push.StriveMessageHandler
import com.didi.gsui.economy.trippicker.manager.GrabOrderQueryManager
import com.didi.gsui.economy.trippicker.manager.TripPickerManager
import com.didi.sdk.tpush.protobuf.BinaryMsg
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.util.TextUtil

class OrderStriveManager(private val resultDispatcher: EconomyResultCallback) {
    /**
     * Oids still waiting for a push result. Because this is a list, an oid submitted twice is held
     * twice, and each push removes one copy.
     */
    private val oidList: MutableList<String> = mutableListOf()
    private var currentOrder: StriveOrderRequest? = null

    private val pushListener: StriveMessageHandler = object : StriveMessageHandler {
        override fun parseMessage(msg: BinaryMsg): AbsStriveResult {
            return EconomyParseUtil.parseBroadPush(msg)
        }

        override fun notifyResult(model: AbsStriveResult, code: Int) {
            // Only pushes for tracked oids lower the count. For example, an orderStatus of 0
            // becomes -1 after dec and is clamped back to 0.
            if (isIgnored(model).not()) {
                val remainingCount = GrabOrderQueryManager.orderStatus.dec()
                GrabOrderQueryManager.orderStatus = maxOf(remainingCount, 0)
            }
            // Only the most recent request receives the result, even when the push is for an
            // earlier oid.
            currentOrder?.onResultReceived(model)
            oidList.remove(model.mOid)
        }

        fun isIgnored(model: AbsStriveResult): Boolean {
            val mOid = model.mOid
            return TextUtil.isBlank(mOid) || CollectionUtils.isNotEmpty(oidList).not() || oidList.contains(mOid).not()
        }
    }

    /**
     * Must stay below pushListener: properties initialize in declaration order, and the listener
     * has to exist when it is registered.
     */
    private val pushRegistry: PushRegistrar = OrderPushManager().apply {
        register(pushListener)
    }

    fun striveOrder(
        oid: String,
        bargainingPriceId: Int? = 0,
        userInputPrice: String? = null,
        cyborgToken: String? = "",
        priceToken: String? = "",
        order: BroadBargainOrder? = null
    ) {
        // Added before submitting, so an early push for this oid is not ignored by isIgnored.
        oidList.add(oid)
        currentOrder = StriveOrderRequest(oid, bargainingPriceId, userInputPrice, cyborgToken, priceToken, order, resultDispatcher)
        currentOrder?.submitStrive()
        ImConfigPreferences.getInstance().addLocalStrivingOrder(oid)
        TripPickerManager.postQueuedOrderEvent()
    }
}
