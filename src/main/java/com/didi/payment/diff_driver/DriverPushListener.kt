/*
 * Receives push payloads and decodes them in two Wire protobuf layers, a BinaryMsg whose payload
 * is a CommonMsgReq. For one recommend type it parses the message as JSON and republishes its
 * fields on the default EventBus. Decode and JSON errors are printed and swallowed, so a malformed
 * push is dropped instead of propagating out of onReceive.
 */
package com.didi.payment.diff_driver

import android.text.TextUtils
import com.didi.sdk.dpush.DataReceiver
import com.didi.sdk.dpush.thread.ThreadMode
import com.didichuxing.driver.sdk.push.protobuf.CommonMsgReq
import com.didi.sdk.tpush.protobuf.BinaryMsg
import com.pribeno.diff_base.event.InnerMessageEvent
import com.pribeno.diff_base.bean.Snippet
import com.squareup.wire.Wire
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class DriverPushListener : DataReceiver {
    constructor() : super()

    constructor(type: Int) : super(type)

    constructor(type: Int, subType: Int) : super(type, subType)

    constructor(type: Int, subType: Int, mode: ThreadMode) : super(type, subType, mode)

    override fun onReceive(data: ByteArray?) {
        val wire = Wire()
        // A failed parse yields null and the elvis return ends handling, so binaryMsg is non-null
        // past this point.
        val binaryMsg: BinaryMsg? = try {
            wire.parseFrom(data, BinaryMsg::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return

        try {
            val commonMsgReq: CommonMsgReq? = wire.parseFrom(binaryMsg!!.payload.toByteArray(), CommonMsgReq::class.java)
            // A null commonMsgReq gives a null type, which matches no branch of the when and is
            // ignored.
            val recommond_type: Int? = commonMsgReq?.recommond_type

            when (recommond_type) {
                // Only type 270 is handled; every other type is dropped silently.
                270 -> {
                    val recommond_msg = commonMsgReq!!.recommond_msg
                    val innerMsg = JSONObject(recommond_msg)
                    val inner_message = innerMsg.optString("inner_message")

                    // optString returns an empty string for a missing key, so each event is posted
                    // only when its field is present and non-empty; one push may post both events.
                    if (!TextUtils.isEmpty(inner_message)) {
                        val innerMessageEvent = InnerMessageEvent(inner_message)
                        EventBus.getDefault().post(innerMessageEvent)
                    }

                    val text = innerMsg.optString("text")
                    if (!TextUtils.isEmpty(text)) {
                        // Posted sticky, so a subscriber that registers later still receives the
                        // latest snippet.
                        EventBus.getDefault().postSticky(Snippet(text, 1))
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
