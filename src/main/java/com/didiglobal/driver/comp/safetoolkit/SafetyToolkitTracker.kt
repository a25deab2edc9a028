/*
 * Sends analytics events for the safety toolkit through OmegaSDKAdapter.trackEvent; each method
 * builds a fresh map and fires one event, or up to two for button show and click. Order-scoped
 * methods add order_id and order_status only when they are non-null, then merge any caller map, so
 * a caller key of the same name replaces them. Several methods without order arguments read
 * AppInfoProxy, SessionInfo and DeviceInfo at call time, and many of them add order_id and trip_id
 * only when deviceId is non-empty. trackButtonShow and trackButtonClick also forward button_id to
 * trackSafetyCenterEntry, which turns known numeric ids into a second event.
 */
package com.didiglobal.driver.comp.safetoolkit

import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didichuxing.driver.sdk.app.DeviceInfo
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.safetyToolkit.BubbleManager2
import com.didiglobal.service_api.bubble.TipManager

object SafetyToolkitTracker {

    /**
     * A null orderId or orderStatus leaves its key out rather than sending null.
     */
    @JvmStatic
    fun trackToolkitView(orderId: String?, orderStatus: String?) {
        val params: MutableMap<String, Any> = HashMap()
        orderId?.let {
            params["order_id"] = it
        }
        orderStatus?.let {
            params["order_status"] = orderStatus
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_safetytoolkit_view_sw", params)
    }

    @JvmStatic
    fun trackPaxInfoShow(paxInfo: Map<String, Any>?, orderId: String?, orderStatus: String?) {
        val params: MutableMap<String, Any> = HashMap()
        orderId?.let {
            params["order_id"] = it
        }
        orderStatus?.let {
            params["order_status"] = orderStatus
        }
        paxInfo?.let {
            params.putAll(paxInfo)
        }
        params["ticket"] = SessionInfo.getInstance().accessToken
        OmegaSDKAdapter.trackEvent("ibt_gd_jarvis_paxinfo_sw", params)
    }

    @JvmStatic
    fun trackPaxInfoClick(paxInfo: Map<String, Any>?, orderId: String?, orderStatus: String?) {
        val params: MutableMap<String, Any> = HashMap()
        orderId?.let {
            params["order_id"] = it
        }
        orderStatus?.let {
            params["order_status"] = orderStatus
        }
        params["ticket"] = SessionInfo.getInstance().accessToken
        paxInfo?.let {
            params.putAll(it)
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_jarvis_paxinfo_ck", params)
    }

    @JvmStatic
    fun trackOperationShow(orderId: String?, orderStatus: String?, params: Map<String, Any>?) {
        val args: MutableMap<String, Any> = HashMap()
        orderId?.let {
            args["order_id"] = it
        }
        orderStatus?.let {
            args["order_status"] = orderStatus
        }
        params?.let { args.putAll(it) }
        OmegaSDKAdapter.trackEvent("ibt_gd_safetytoolkit_operation_sw", args)
    }

    @JvmStatic
    fun trackOperationClick(orderId: String?, orderStatus: String?, params: Map<String, Any>?) {
        val args: MutableMap<String, Any> = HashMap()
        orderId?.let {
            args["order_id"] = it
        }
        orderStatus?.let {
            args["order_status"] = orderStatus
        }
        params?.let { args.putAll(it) }
        OmegaSDKAdapter.trackEvent("ibt_gd_safetytoolkit_operation_ck", args)
    }

    @JvmStatic
    fun trackOperationButtonClick(orderId: String?, orderStatus: String?, params: Map<String, Any>?) {
        val args: MutableMap<String, Any> = HashMap()
        orderId?.let {
            args["order_id"] = it
        }
        orderStatus?.let {
            args["order_status"] = orderStatus
        }
        params?.let { args.putAll(it) }
        OmegaSDKAdapter.trackEvent("ibt_gd_safetytoolkit_operation_button_ck", args)
    }

    @JvmStatic
    fun trackButtonShow(orderId: String?, orderStatus: String?, params: Map<String, Any>?) {
        val args: MutableMap<String, Any> = HashMap()
        orderId?.let {
            args["order_id"] = it
        }
        orderStatus?.let {
            args["order_status"] = orderStatus
        }
        params?.let { args.putAll(it) }
        OmegaSDKAdapter.trackEvent("ibt_gd_safetytoolkit_button_sw", args)

        val id = params?.get("button_id")
        trackSafetyCenterEntry(id as? Double, true)
    }

    @JvmStatic
    fun trackButtonClick(orderId: String?, orderStatus: String?, params: Map<String, Any>?) {
        val args: MutableMap<String, Any> = HashMap()
        orderId?.let {
            args["order_id"] = it
        }
        orderStatus?.let {
            args["order_status"] = it
        }
        params?.let { args.putAll(it) }
        OmegaSDKAdapter.trackEvent("ibt_gd_safetytoolkit_button_ck", args)
        val id = params?.get("button_id")
        trackSafetyCenterEntry(id as? Double, false)
    }

    @JvmStatic
    fun trackShareTripStatusClick(clickType: Int) {
        val params: MutableMap<String, Any> = HashMap()
            params["ck_type"] = clickType

        OmegaSDKAdapter.trackEvent("gd_shareTripStatus_btn_ck", params)
    }

    @JvmOverloads
    @JvmStatic
    fun trackBubbleView(bubbleType: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["bubble_type"] = bubbleType
        // order_id and trip_id come from appKey and appVersion and are added only when deviceId is
        // non-empty; otherwise the event carries bubble_type alone.
        if (!AppInfoProxy.getInstance().deviceId.isNullOrEmpty()) {
            params["order_id"] = AppInfoProxy.getInstance().appKey
            params["trip_id"] = AppInfoProxy.getInstance().appVersion
        }
        OmegaSDKAdapter.trackEvent("gd_safetyBubble_view_sw", params)

    }

    @JvmOverloads
    @JvmStatic
    fun trackToolkitButtonClick(page: String) {
        // type is 1 when TipManager.getInstance().hide() returns true and 0 otherwise. bubble_type
        // is present only when copyBubbleModel returns a model with a non-null buttonStatus.
        val params: MutableMap<String, Any> = HashMap()
            params["country_code"] = DeviceInfo.getInstance().country
            params["city_id"] = SessionInfo.getInstance().cityId
            params["type"] = if (TipManager.getInstance().hide()) 1 else 0
            BubbleManager2.copyBubbleModel()?.buttonStatus?.let { params["bubble_type"]= it }
            params["status"] = page
            // order_id and trip_id are written here without the deviceId check used by the other
            // methods.
            params["order_id"] = AppInfoProxy.getInstance().appKey
            params["trip_id"] = AppInfoProxy.getInstance().appVersion

        OmegaSDKAdapter.trackEvent("gd_safetytoolkit_btn_ck", params)


    }

    @JvmOverloads
    @JvmStatic
    fun trackCallPoliceClick() {
        val params: MutableMap<String, Any> = HashMap()
        params["country_code"] = DeviceInfo.getInstance().country
        params["city_id"] = SessionInfo.getInstance().cityId
        // order_id is left out when appKey is empty; country_code and city_id are always sent.
        val orderId: String = AppInfoProxy.getInstance().appKey
        if (orderId.isNotEmpty()) {
            params["order_id"] = orderId
        }

        OmegaSDKAdapter.trackEvent("gd_safetytoolkit_callpolice_btn_ck", params)


    }

    @JvmOverloads
    @JvmStatic
    fun trackCallDidiClick() {
        val params: MutableMap<String, Any> = HashMap()
            params["country_code"] = DeviceInfo.getInstance().country
            params["city_id"] = SessionInfo.getInstance().cityId
            // Uses the same fields and empty check as trackCallPoliceClick, under a different
            // event name.
            val orderId: String = AppInfoProxy.getInstance().appKey
            if (orderId.isNotEmpty()) {
                params["order_id"] = orderId
            }

        OmegaSDKAdapter.trackEvent("gd_safetytoolkit_calldidi_btn_ck", params)


    }

    @JvmOverloads
    @JvmStatic
    fun trackRecordClick() {
        val params: MutableMap<String, Any> = HashMap()
        // When deviceId is null or empty, the event is sent with an empty map.
        if (!AppInfoProxy.getInstance().deviceId.isNullOrEmpty()) {
            params["order_id"] = AppInfoProxy.getInstance().appKey
            params["trip_id"] = AppInfoProxy.getInstance().appVersion
        }
        OmegaSDKAdapter.trackEvent("gd_safetytoolkit_record_btn_ck", params)

    }

    @JvmOverloads
    @JvmStatic
    fun trackTripMonitoringClick() {
        val params: MutableMap<String, Any> = HashMap()
        // Same guard as trackRecordClick: an empty deviceId leaves the map empty.
        if (!AppInfoProxy.getInstance().deviceId.isNullOrEmpty()) {
            params["order_id"] = AppInfoProxy.getInstance().appKey
            params["trip_id"] = AppInfoProxy.getInstance().appVersion
        }
        OmegaSDKAdapter.trackEvent("user_safetyToolkit_TripMonitoringr_ck", params)

    }

    @JvmOverloads
    @JvmStatic
    fun trackEmergencyCallPoliceClick() {
        val params: MutableMap<String, Any> = HashMap()
        params["country_code"] = DeviceInfo.getInstance().country
        params["city_id"] = SessionInfo.getInstance().cityId
            // country_code and city_id are always present; the order_id and trip_id pair depends
            // on deviceId, as in trackBubbleView.
            if (!AppInfoProxy.getInstance().deviceId.isNullOrEmpty()) {
                params["order_id"] = AppInfoProxy.getInstance().appKey
                params["trip_id"] = AppInfoProxy.getInstance().appVersion
            }

        OmegaSDKAdapter.trackEvent("gd_didiemergency_callpolice_btn_ck", params)


    }

    @JvmOverloads
    @JvmStatic
    fun trackBubbleWidth(maxWidth: Int, textWidth: Int, arrowRightButtonWidth: Int, textPadding: Int) {
        val params: MutableMap<String, Any> = HashMap()
        // The four widths are sent exactly as passed, with no conversion.
        params["max_width"] = maxWidth
        params["text_width"] = textWidth
        params["arrow_right_button_width"] = arrowRightButtonWidth
        params["text_padding"] = textPadding
        if (!AppInfoProxy.getInstance().deviceId.isNullOrEmpty()) {
            params["order_id"] = AppInfoProxy.getInstance().appKey
            params["trip_id"] = AppInfoProxy.getInstance().appVersion
        }

        OmegaSDKAdapter.trackEvent("tech_gd_safebubble_width_sw", params)

    }


    @JvmStatic
    fun trackSafetyCenterEntry(value: Double?, isShow: Boolean) {
        if (value == null) return

        val params: MutableMap<String, Any> = HashMap()
        // version is fixed at 1 for both event families.
        params["version"] = 1

        var safetyToolKitEntry = ""
        var safetyCenterEntry = ""
        //行程分享；录音；行程监控；紧急联系人
        when (value) {
            1.0 -> safetyToolKitEntry = "trip_sharing"
            3.0 -> safetyToolKitEntry = "audio_recording"
            5.0 -> safetyToolKitEntry = "trip_check"
            7.0 -> safetyToolKitEntry = "trusted_contacts"
        }
        // The two id sets do not overlap, so at most one branch below runs and at most one event
        // is sent per call.
        when (value) {
            2.0 -> safetyCenterEntry = "call_poloce"
            6.0 -> safetyCenterEntry = "hotline"
        }

        // isShow picks the _sw event for a show and the _ck event for a click. For example, 6.0
        // with isShow false sends ibt_gd_jarvis_safety_center_bottom_btn_ck with type hotline.
        if (safetyToolKitEntry.isNotEmpty()) {
            params["type"] = safetyToolKitEntry
            if (isShow) {
                OmegaSDKAdapter.trackEvent("ibt_gd_jarvis_safety_center_safetytoolkit_sw", params)
            } else {
                OmegaSDKAdapter.trackEvent("ibt_gd_jarvis_safety_center_safetytoolkit_ck", params)
            }
        } else if (safetyCenterEntry.isNotEmpty()) {
            params["type"] = safetyCenterEntry
            if (isShow) {
                OmegaSDKAdapter.trackEvent("ibt_gd_jarvis_safety_center_bottom_btn_sw",
                                           params)
            } else {
                OmegaSDKAdapter.trackEvent("ibt_gd_jarvis_safety_center_bottom_btn_ck",
                                           params)
            }
        }
    }
}
