/*
 * Serves the Flutter IM channel on the native side by resolving a chat session and then reading
 * unread counts, opening or closing chats and showing phone prompts. The session comes from the
 * passenger entity sent by Flutter whenever imEntity.oid is non-empty. Otherwise the locally held
 * order looked up by oid supplies the business and passenger ids. Each id pair reaches the IM
 * session through ImUtils, and the phone methods act only while a current activity exists and is
 * not finishing.
 */
package com.didiglobal.driver.gsui.im.impl

import android.app.Activity
import android.text.TextUtils
import com.didi.beatles.im.manager.IMManager
import com.didi.util.OrderChatHelper
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.driver_uni_business.api.passenger.model.PassengerInfo2
import com.didiglobal.driver.driver_uni_business.im.IMUniApi
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.model.NOrderInfo

class ImApiImpl: IMUniApi {

    /**
     * Prefers the IM business id when it is positive, so imBusinessId 0 with businessId 260 gives
     * 260. If no order matches oid, the method returns early and the callback is never invoked.
     * The count reaches Flutter only through IMManager's asynchronous result.
     */
    override fun getUnreadMessageCount2(oid: String, imEntity: PassengerInfo2, callback: IMUniApi.LongCallback<Long>?) {
        var businessId = 0L
        var passengerId = 0L
        if (!TextUtils.isEmpty(imEntity.oid)) {      // 非服务中订单取气泡消息使用
            businessId = if (imEntity.imBusinessId > 0L) imEntity.imBusinessId else imEntity.businessId
            passengerId = imEntity.passengerId
        } else {        // 服务中订单取气泡消息
            val orderInfo = OrderManager.getInstance().getOrder(oid) ?: return
            businessId = if (orderInfo.im_business_id > 0) orderInfo.im_business_id.toLong() else orderInfo.business_id.toLong()
            passengerId = orderInfo.passenger_info.passenger_id
        }
        // The Long business id is narrowed to Int here, so values beyond Int range wrap.
        val sessionId = ImUtils.getSessionId2(businessId.toInt(), passengerId)
        IMManager.getInstance().getUnreadMessageCount(sessionId) { count ->
            callback?.success(count.toLong())
        }
    }

    /**
     * The top activity hosts the chat and supplies the localized tip text. Because it is assigned
     * to a non-null Activity type, a null top activity throws here.
     */
    override fun startPassengerChat(oid: String, imEntity: PassengerInfo2) {
        val activity: Activity = ActivityHelper.getInstance().topActivity
        val orderInfo = buildOrderInfo(oid, imEntity)
        val tips = activity.resources.getString(R.string.pls_use_msg_contact_him)
        OrderChatHelper.openChat(activity, orderInfo, tips)
    }

    /**
     * Prefers the locally held order. Only when none exists and the entity carries an order id
     * does it copy the entity's IM, passenger, contact and status fields into a fresh NOrderInfo,
     * narrowing Long fields to Int. With no order and an empty entity oid, the result is null.
     */
    fun buildOrderInfo(oid: String, imEntity: PassengerInfo2): NOrderInfo? {
        val orderInfo = OrderManager.getInstance().getOrder(oid)
        if (orderInfo == null && !TextUtils.isEmpty(imEntity.oid)) { // 支持非订单服务期技信
            val temp = NOrderInfo()
            temp.im_key = imEntity.imKey
            temp.passenger_id = imEntity.passengerId
            temp.business_id = imEntity.businessId.toInt()
            temp.im_business_id = imEntity.imBusinessId.toInt()
            temp.mPhone = imEntity.phone
            temp.mCarPoolPsgNickName = imEntity.name
            temp.mCarPoolPsgHeadUrl = imEntity.avatarUrl
            temp.mStatus = imEntity.status.toInt()
            temp.isPhoneProteced = imEntity.isPrivateProtect.toInt()
            temp.area = imEntity.area
            temp.mOrderId = imEntity.oid
            temp.voipSessionId = imEntity.voipSessionId
            temp.strive_car_level = imEntity.striveCarLevel
            temp.mIsCarPool = imEntity.isCarPool.toInt()
            temp.mCallerPhone = imEntity.callerPhone
            return temp
        }
        return orderInfo ?: return null
    }

    /**
     * Resolves the ids the same way as getUnreadMessageCount2 and closes that session; an unknown
     * oid without entity data closes nothing.
     */
    override fun closeIm(oid: String, imEntity: PassengerInfo2) {
        var businessId = 0L
        var passengerId = 0L
        if (!TextUtils.isEmpty(imEntity.oid)) {      // 非服务中订单
            businessId = if (imEntity.imBusinessId > 0L) imEntity.imBusinessId else imEntity.businessId
            passengerId = imEntity.passengerId
        } else {        // 服务中订单
            val orderInfo = OrderManager.getInstance().getOrder(oid) ?: return
            businessId = if (orderInfo.im_business_id > 0) orderInfo.im_business_id.toLong() else orderInfo.business_id.toLong()
            passengerId = orderInfo.passenger_info.passenger_id
        }
        ImUtils.closeSession(businessId.toInt(), passengerId)
    }

    /**
     * Uses only the stored order, so a null or unknown oid returns without closing anything.
     */
    override fun closeServingOrderIm(oid: String?) {
        val orderInfo = OrderManager.getInstance().getOrder(oid) ?: return
        val businessId = if (orderInfo.im_business_id > 0) orderInfo.im_business_id.toLong() else orderInfo.business_id.toLong()
        val passengerId = orderInfo.passenger_info.passenger_id
        ImUtils.closeSession(businessId.toInt(), passengerId)
    }

    /**
     * Returns silently when no live activity exists; otherwise a non-null number is shown as a
     * toast.
     */
    override fun callPhone(phone: String?, protectedPhone: String?, params: String?) {
        if (isActivityUnavailable) {
            return
        }
        if (phone != null) {
            AppInfoUtil.showToast(DriverApplication.getInstance().currentActivity, phone)
        }
    }

    override fun callWithVirtualPhone(virtualPhone: String?, promptText: String?, protectedPhone: String?, params: String?) {
        if (isActivityUnavailable) {
            return
        }
        // A null or empty virtual number falls back to promptText, which is itself skipped when
        // null.
        if (TextUtils.isEmpty(virtualPhone)) {
            if (promptText != null) {
                AppInfoUtil.showToast(DriverApplication.getInstance().currentActivity, promptText)
            }
        } else {
            AppInfoUtil.showToast(DriverApplication.getInstance().currentActivity, virtualPhone)
        }
    }

    /**
     * True when there is no current activity or it is finishing; both phone methods check it
     * before touching the activity.
     */
    private val isActivityUnavailable: Boolean
        get() = (DriverApplication.getInstance().currentActivity == null
                || DriverApplication.getInstance().currentActivity.isFinishing)
}
