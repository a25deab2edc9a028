/*
 * Turns a router request into a promotional resource popup, reading the resource fields from the
 * request's string extras. If the request context yields no current activity, the same extras go
 * to a page route instead of a dialog. Otherwise it sends an exposure event, builds a WalletDialog
 * whose image opens the link and whose close button records a close, records the display through
 * FinResourceRequest, and then shows the dialog. A single parameter map is shared by the exposure,
 * click and close tracking events.
 */
package com.didi.payment.base.view.activity

import android.view.View
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.base.finResource.FinResourceRequest
import com.didi.payment.base.tracker.FinResOmegaUtils
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletOperationContent
import com.didi.payment.wallet_ui.getCurActivity
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

class FinTechResourcesDialogHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {

        val resourceId = request.getString("resourceId")
        val planId = request.getString("planId")
        val resourceType = request.getString("resourceType")
        val activityId = request.getString("activityId")
        val title = request.getString("title")
        val link = request.getString("link")
        val imageUrl = request.getString("image")

        // With no activity to host a dialog, every extra is forwarded unchanged to the page route,
        // and none of the tracking or record calls below run.
        val activity = request.context?.getCurActivity()
        if (activity == null) {
            DRouter.build("99OneTravel://one/fintech_resources_page_activity")
                .putExtra("resourceId", resourceId)
                .putExtra("planId", planId)
                .putExtra("resourceType", resourceType)
                .putExtra("activityId", activityId)
                .putExtra("title", title)
                .putExtra("link", link)
                .putExtra("image", imageUrl)
                .start(request.context)
            return
        }

        // Built once and captured by the image click listener and the close handler, so all three
        // events carry the same activity, resource and plan ids and the fixed "wallethome" page.
        val omegaParamsBase = mutableMapOf<String, Any?>()
        omegaParamsBase["activity_id"] = activityId
        omegaParamsBase["resource_id"] = resourceId
        omegaParamsBase["plan_id"] = planId
        omegaParamsBase["pub_page"] = "wallethome"

        val omega = FinResOmegaUtils("fin_general_popup_sw").addParam("action_type", "resource_sw").addParamAll(omegaParamsBase)
        omega.send()

        // From here on, `request` is the FinResourceRequest, shadowing the router Request
        // parameter.
        val request = FinResourceRequest(activity)

        val dialog = WalletDialog.createOperation(activity, true)
        val dialogContent = WalletOperationContent.Builder().apply {
            setDialog(dialog)
            setImageUrl(imageUrl)
            setOnCloseClick {
                onClkClose(resourceId, planId, activityId, omegaParamsBase, request)
            }
            setImageClickListener(object : DoubleCheckOnClickListener() {
                override fun doClick(v: View?) {
                    // A null link makes a tap on the image do nothing: no click event is sent and
                    // the dialog stays open.
                    if (link != null) {
                        FinResOmegaUtils("fin_general_popupenter_ck").addParam("action_type", "resource_ck").addParamAll(omegaParamsBase).send()
                        DRouter.build(link).start(activity)
                        dialog.dismiss()
                    }
                }
            })
        }.build(activity)
        dialog.setContentView(dialogContent)
        // The record call passes no action argument, and it is issued before `show()`; its success
        // and failure are both ignored.
        request.notifyRecord(resourceId, planId, activityId, callback = object : RpcService.Callback<Any> {
            override fun onFailure(e: IOException?) {
                //no-op
            }

            override fun onSuccess(p0: Any?) {
                //no-op
            }
        })
        dialog.show()
    }

    /**
     * The close path records the same ids with the action "close", then sends the close-click
     * event without the "action_type" parameter used by the other two events.
     */
    private fun onClkClose(resourceId: String?, planId: String?, activityId: String?, omegaParamsBase: MutableMap<String, Any?>, request: FinResourceRequest) {
        request.notifyRecord(resourceId, planId, activityId, "close", callback = object : RpcService.Callback<Any> {
            override fun onFailure(e: IOException?) {
                //no-op
            }

            override fun onSuccess(p0: Any?) {
                //no-op
            }
        })
        FinResOmegaUtils("fin_general_popupclose_ck").addParamAll(omegaParamsBase).send()
    }
}
