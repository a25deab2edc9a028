/*
 * Sends trip, pickup-card and pickup-code events to OmegaSDKAdapter, with each function building
 * one fixed event name and its parameters. The companion named events holds one shared
 * pickupCardStatus. trackPickupCardSwitch sets it, the card learning, address and connect events
 * report it as tag, and resetPickupStatus clears it. Those events therefore carry whatever the
 * last switch set until a reset.
 */
package com.didiglobal.driver.core.support.util

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

/**
 * 统一管理行程相关埋点
 */
class TripTracker {

    companion object events {

        /**
         * The value is 0 until a switch is tracked or after resetPickupStatus, 1 after the card
         * was switched on, and 2 after it was switched off.
         */
        var pickupCardStatus: Int = 0

        /** The pickup card's switch state, as the events' "tag" reports it. */
        val tag: Int
            get() = pickupCardStatus

        // ibt_gd_tripcard_call_ck
        fun trackTripCardCall(orderId: String) {
            OmegaSDKAdapter.trackEvent("ibt_gd_tripcard_call_ck", hashMapOf(
                "order_id" to orderId
            ))
        }

        // ibt_gd_pickup_card_sw
        fun trackPickupCardSwitch(enable: Boolean) {
            // The new state is stored before sending, so this event and every later card event
            // carry it; enable=false sends tag 2.
            pickupCardStatus = if (enable) 1 else 2
            OmegaSDKAdapter.trackEvent("ibt_gd_pickup_card_sw", hashMapOf(
                "tag" to pickupCardStatus
            ))
        }

        // ibt_gd_pickup_card_learning_sw
        fun trackPickupCardLearningSwitch() {
            // Takes no argument and sends whatever pickupCardStatus holds, which is 0 if no switch
            // has been tracked since start or the last reset.
            OmegaSDKAdapter.trackEvent("ibt_gd_pickup_card_learning_sw", hashMapOf(
                "tag" to pickupCardStatus
            ))
        }

        // ibt_gd_pickup_card_address_ck
        fun trackPickupCardAddressClick(orderId: String) {
            OmegaSDKAdapter.trackEvent("ibt_gd_pickup_card_address_ck", hashMapOf(
                "tag" to pickupCardStatus,
                "order_id" to orderId
            ))
        }

        // ibt_gd_pickup_card_connect_ck
        fun trackPickupCardConnectClick(orderId: String) {
            OmegaSDKAdapter.trackEvent("ibt_gd_pickup_card_connect_ck", hashMapOf(
                "tag" to pickupCardStatus,
                "order_id" to orderId
            ))
        }

        // ibt_gd_pickupcode_check_sw
        @JvmStatic
        fun trackPickupCodeCheckSwitch(orderId: String) {
            OmegaSDKAdapter.trackEvent("ibt_gd_pickupcode_check_sw", hashMapOf(
                "order_id" to orderId
            ))
        }

        // ibt_gd_pickupcode_check_ck
        fun trackPickupCodeCheckClick(orderId: String) {
            OmegaSDKAdapter.trackEvent("ibt_gd_pickupcode_check_ck", hashMapOf(
                "order_id" to orderId
            ))
        }

        // ibt_gd_pickupcode_close_ck
        @JvmStatic
        fun trackPickupCodeCloseClick(orderId: String) {
            OmegaSDKAdapter.trackEvent("ibt_gd_pickupcode_close_ck", hashMapOf(
                "order_id" to orderId
            ))
        }

        // ibt_gd_pickupcode_detail_ck
        @JvmStatic
        fun trackPickupCodeDetailClick(orderId: String) {
            OmegaSDKAdapter.trackEvent("ibt_gd_pickupcode_detail_ck", hashMapOf(
                "order_id" to orderId
            ))
        }

        // ibt_gd_tripdetail_view_sw
        fun trackTripDetailViewSwitch(orderId: String?, status: Int) {
            // A null orderId is sent as an empty string, and status goes through unchanged.
            OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_view_sw", hashMapOf(
                "order_id" to (orderId ?: ""),
                "status" to status
            ))
        }

        // ibt_gd_tripdetail_leave_ck
        fun trackTripDetailLeaveClick(orderId: String?, status: Int) {
            OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_leave_ck", hashMapOf(
                "order_id" to (orderId ?: ""),
                "status" to status
            ))
        }

        // ibt_gd_tripdetail_tab_ck
        fun trackTripDetailTabClick(orderId: String?, status: Int, tag: Int) {
            // The tag parameter shadows the companion's tag property here, so this event sends the
            // caller's value rather than pickupCardStatus.
            OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_tab_ck", hashMapOf(
                "order_id" to (orderId ?: ""),
                "status" to status,
                "tag" to tag
            ))
        }

        // ibt_gd_tripdetail_pickup_element_ck
        fun trackTripDetailPickupElementClick(orderId: String?, status: Int?, elementId: Int) {
            // A null status is sent as 0.
            OmegaSDKAdapter.trackEvent("ibt_gd_tripdetail_pickup_element_ck", hashMapOf(
                "order_id" to (orderId ?: ""),
                "status" to (status ?: 0),
                "element_id" to elementId
            ))
        }

        // ibt_gd_delivery_card_connect_ck
        @JvmStatic
        fun trackDeliveryCardConnectClick(orderId: String?) {
            OmegaSDKAdapter.trackEvent("ibt_gd_delivery_card_connect_ck", hashMapOf(
                "order_id" to (orderId ?: "")
            ))
        }

        @JvmStatic
        fun resetPickupStatus() {
            // Puts the status back to 0, the same value it starts with.
            pickupCardStatus = 0
        }
    }
}
