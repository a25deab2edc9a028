/*
 * Uploads a trip-recording action record, then opens the record menu through SafetyRouter with a
 * SfViewRecordMenuModel. The model combines the "law_url" extra with repository state:
 * canStartOrder decides whether recording can start, and the auto-record flags come from the
 * latest detail's setting.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import android.content.Context
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.safetoolkit.business.router.SafetyRouter
import com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.router.ext.RouterAction

/**
 * 行程录音页
 */
class SFTripRecordingHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val context: Context = request.context ?: return
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }

        val params = request.extra
        val appKey = AppInfoProxy.getInstance().appKey
        SafetyToolkitApi.uploadDriverRecord(
            appKey, params?.getString("push_id"), RouterAction.TRIP_RECORDING.code
        )

        // 服务协议地址
        val lawUrl = params?.getString("law_url")
        val model = SfViewRecordMenuModel()
        model.canRecord = SafeToolkitRepository.canStartOrder()
        model.detailLawUrl = lawUrl
        // 读当前状态
        val bean = SafeToolkitRepository.getLatestDetail()
        // A missing link anywhere in the chain (no detail, no setting or no switch value) yields
        // null here.
        val voiceSwitch = bean?.setting?.autoVoiceSwitch

        // 1是开 2是关
        if (voiceSwitch != null && voiceSwitch == 1) {
            // Example: 1 gives enabled and on, 2 gives enabled and off, and null or any other
            // number, such as 0, gives disabled and off.
            model.autoRecordEnable = true
            model.autoRecordOn = true
        } else if (voiceSwitch != null && voiceSwitch == 2) {
            model.autoRecordEnable = true
            model.autoRecordOn = false
        } else {
            model.autoRecordEnable = false
            model.autoRecordOn = false
        }

        SafetyRouter.getInstance().openRecordMenu(context, appKey, model)
    }

}
