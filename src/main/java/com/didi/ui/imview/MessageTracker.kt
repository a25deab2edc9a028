/*
 * Posts usage events through OmegaSDKAdapter.trackEvent, one method per event name. Every method
 * builds a new map with order_id and a readable status looked up in statusNames, adds any extra
 * fields, and sends it under a fixed event name. The methods share no state except that lookup
 * table.
 */
package com.didi.ui.imview

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

object MessageTracker {

    /**
     * Only statuses 1 and 2 have names; any other status is sent with a null status value.
     */
    private val statusNames: MutableMap<Int, String> = mutableMapOf()

    init {
        statusNames[1] = "pickup"
        statusNames[2] = "wait"
    }

    /*
     * 乘客消息展示
     */
    fun trackViewSwitch(orderId: String, passengerId: Long, status: Int) {
        // This is the only event that also carries passenger_id.
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["passenger_id"] = passengerId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_view_sw", map)
    }

    /*
     * 点击关闭按钮
     */
    fun trackCloseClick(orderId: String, status: Int) {
        // The remaining click and view events share this payload shape; only the event name
        // differs.
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_close_ck", map)
    }

    /*
     * 点击查看详情
     */
    fun trackDetailsClick(orderId: String, status: Int) {
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_details_ck", map)
    }


    /*
     * 点击人头
     */
    fun trackHeadClick(orderId: String, status: Int) {
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_head_ck", map)
    }

    /*
     * 回复展示
     */
    fun trackReplySwitch(orderId: String, status: Int, content: String?) {
        // content may be null and is passed through unchanged, next to order_id and status.
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["content"] = content
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_reply_sw", map)
    }

    /*
     * 点击快捷回复
     */
    fun trackReplyClick(orderId: String, status: Int, content: String?) {
        // Has the same fields as trackReplySwitch, under the click event name.
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["content"] = content
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_reply_ck", map)
    }

    /* 语音按钮展示 */
    fun trackVoiceSwitch(orderId: String, status: Int) {
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_voice_sw", map)
    }

    /*
     * 点击语音按钮
     */
    fun trackVoiceClick(orderId: String, status: Int) {
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_voice_ck", map)
    }

    /*
     * 点击发录音
     */
    fun trackRecordClick(orderId: String, status: Int) {
        // Called on every touch down of IMVoiceRecordButton, so it fires even when the press never
        // becomes a recording.
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_record_ck", map)
    }

    /*
     * 点击打字按钮
     */
    fun trackTextClick(orderId: String, status: Int) {
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_messagefrompax_text_ck", map)
    }

    /*
     * 语音消息发送结果
     */
    fun trackSendResult(orderId: String, status: Int) {
        // The payload holds only order_id and status.
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["status"] = statusNames[status]
        OmegaSDKAdapter.trackEvent("ibt_gd_sendvoicemessage_result_sw", map)
    }


}
