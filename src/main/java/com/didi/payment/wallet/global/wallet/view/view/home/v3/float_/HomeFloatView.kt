/*
 * Shows one floating promotional image on the wallet home page, built from the first entry of a
 * suspension section, and reports its exposure, click and close events. setData drives the whole
 * flow. It hides the view when there is no entry. Otherwise it binds the close button, sends a
 * tracking event, loads the image and wires the click-through, then records an exposure through
 * notifyRecord. notifyRecord picks one of two lazily created request objects, depending on whether
 * the entry has a counter id.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.float_

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.didi.drouter.api.DRouter
import com.didi.payment.base.finResource.FinResourceRequest
import com.didi.payment.base.tracker.FinResOmegaUtils
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.kycservice.utils.click
import com.didi.payment.marketing.request.EventAction
import com.didi.payment.marketing.request.FinMarketingRequest
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.SuspensionSection
import com.didiglobal.driver.au.R
import com.didichuxing.foundation.rpc.RpcService

import java.io.IOException

class HomeFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val floatCloseBtn: ImageView
    private val floatImageView: ImageView

    /**
     * Neither request object is built until the first notifyRecord call that needs it.
     */
    private val finRequest by lazy { FinResourceRequest(this.context) }
    private val finMarketRequest by lazy { FinMarketingRequest(this.context) }

    init {
        inflate(context, R.layout.wallet_v_home_float_v3, this)

        floatCloseBtn = findViewById(R.id.btn_close)
        floatImageView = findViewById(R.id.float_view_res)
    }

    fun setData(section: SuspensionSection?) {
        if (section == null) {
            visibility = GONE
            return
        }
        // Only the first entry is shown, and a null or empty list hides the view.
        val data = section.suspensionList?.firstOrNull()
        if (data == null) {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        // Closing only hides this view and keeps the bound data, so a later setData call with an
        // entry makes it visible again.
        floatCloseBtn.click {
            visibility = GONE
            notifyRecord(data, "close",EventAction.Close)
        }

        floatImageView.apply {

            // The same map goes with the exposure event below and is captured by the click
            // handler, so both events carry identical ids. The exposure event fires on every
            // setData call that has an entry.
            val map = mutableMapOf<String, Any?>().apply {
                put("activity_id", data.activityId)
                put("resource_id", data.resourceId)
                put("plan_id", data.planId)
                put("material_id", data.materialId)
                put("pub_page", "wallethome")
            }

            // 埋点
            FinResOmegaUtils("fin_general_float_sw")
                .addParam("action_type", "resource_sw")
                .addParamAll(map)
                .send()

            GlideUtils.with2load2into(this@HomeFloatView.context, data.image, this)

            // A blank link skips navigation, but the click event is still reported.
            click {
                // 前往
                if (!TextUtils.isEmpty(data.link)) {
                    DRouter.build(data.link).start(context)
                }
                // 埋点
                FinResOmegaUtils("fin_general_float_ck")
                    .addParam("action_type", "resource_ck")
                    .addParamAll(map)
                    .send()
            }
        }
        // 列出即调取
        notifyRecord(data)
    }

    private fun notifyRecord(
        data: ResourceStateData,
        eventName: String = "expose",
        action: EventAction = EventAction.Expose
    ) {
        // An entry without a counter id is recorded by resource, plan and activity id with a
        // string event name. An entry with a counter id goes to the marketing request with the
        // EventAction. Both callbacks ignore success and failure, so a failed report passes
        // silently.
        if (data.counterId.isNullOrEmpty()) {
            finRequest.notifyRecord(data.resourceId, data.planId, data.activityId, eventName,
                callback = object : RpcService.Callback<Any> {
                    override fun onSuccess(result: Any?) {}

                    override fun onFailure(e: IOException?) {}
                })
        } else {
            finMarketRequest.notifyRecord(data.counterId, object : RpcService.Callback<Any> {
                override fun onSuccess(result: Any?) {}

                override fun onFailure(e: IOException?) {}
            },
                action)
        }
    }
}
