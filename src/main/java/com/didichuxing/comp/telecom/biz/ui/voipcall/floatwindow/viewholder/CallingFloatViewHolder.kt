/*
 * Shows one reused calling view. bind() stores the call and installs a click handler that reports
 * the call's page-state text, role name and model to the SDK listener, then opens
 * VoipBusinessActivity.
 */
package com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.didichuxing.comp.telecom.biz.ui.view.SafeClickListener
import com.didichuxing.comp.telecom.biz.ui.voipcall.VoipBusinessActivity
import com.didichuxing.comp.telecom.biz.ui.voipcall.VoipCallPageMapper
import com.didichuxing.comp.telecom.core.CallRoleUtils
import com.didichuxing.comp.telecom.core.TelecomLog
import com.didichuxing.comp.telecom.core.TelecomSdk
import com.didichuxing.comp.telecom.core.voip.VoipCall
import com.didiglobal.driver.au.R

internal class CallingFloatViewHolder(
    context: Context
) : FloatViewHolder(context) {

    override val tag = "CallingViewHolder"

    /**
     * The view is inflated once per holder with no parent, so createView() returns this same
     * instance every time.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.voip_floatview_calling, null)
    private var voipCall: VoipCall? = null

    override fun createView(): View = view

    override fun release() {
        voipCall = null
    }

    override fun bind(voipCall: VoipCall) {
        this.voipCall = voipCall
        // Each bind replaces the previous listener, so a click acts on the most recently bound
        // call.
        view.setOnClickListener(object : SafeClickListener() {
            override fun onClick(v: View) {
                TelecomLog.log(tag, "[User click] - openPage")
                // Report with the currently bound call, which is cleared on release()
                TelecomSdk.getInstance().config?.run {
                    // Skipped when config or listener is null, but the launch below still runs.
                    // After release() the arguments are null.
                    listener?.onCallCanceled(
                        this@CallingFloatViewHolder.voipCall?.state?.let(VoipCallPageMapper::toPageState)
                            ?.let(VoipCallPageMapper::toText),
                        this@CallingFloatViewHolder.voipCall?.role?.let(CallRoleUtils::toName),
                        this@CallingFloatViewHolder.voipCall?.model
                    )
                }

                // This uses bind's parameter, not the field, so the call ID remains available
                // after release().
                VoipBusinessActivity.launcher.start(v.context, voipCall.callId, 1)
            }
        })

    }
}
