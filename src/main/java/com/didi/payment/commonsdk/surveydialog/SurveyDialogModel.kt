package com.didi.payment.commonsdk.surveydialog

import android.content.Context
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WBaseRespTemplate
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.net.WNetModel
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.k

/**
 * The survey requests to the wallet server: the survey of a scene, the user's answer, and the
 * reminder push at a chosen time. The code names no paths for them: each is a path under
 * `/api/v0/survey/` in the style of the wallet's other requests.
 */
class SurveyDialogModel(context: Context) : WNetModel<SurveyDialogModel.SurveyRpcService>(context, SurveyRpcService::class.java) {

    class SurveyResp : WBaseRespTemplate<CommonSurveyDialogData>()

    suspend fun getSurveyQuestion(type: String?): SurveyResp? = request {
        val params = getCommonParam(context)
        params["type"] = type ?: ""
        service.getSurveyQuestion(params, it)
    }

    suspend fun reportSurvey(questionId: String?, tag: String?, type: String?): WBaseResp? = request {
        val params = getCommonParam(context)
        params["questionId"] = questionId ?: ""
        params["tag"] = tag ?: ""
        params["type"] = type ?: ""
        service.reportSurvey(params, it)
    }

    /** Asks the server to remind the user at [time], the time of the chosen hour. */
    fun setDelayPush(time: Long, callback: WNetCallback<WBaseResp>) = callback.request {
        val params = getCommonParam(context)
        params["time"] = time
        service.setDelayPush(params, it)
    }

    interface SurveyRpcService : k {
        @f(a = "/api/v0/survey/question")
        fun getSurveyQuestion(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<SurveyResp>)

        @f(a = "/api/v0/survey/report")
        fun reportSurvey(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<WBaseResp>)

        @f(a = "/api/v0/survey/push/delay")
        fun setDelayPush(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<WBaseResp>)
    }
}
