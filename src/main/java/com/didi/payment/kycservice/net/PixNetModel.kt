package com.didi.payment.kycservice.net

import android.content.Context
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.net.WNetModel
import com.didi.payment.kycservice.key.create.response.PixKeyCreateResp
import com.didi.payment.kycservice.key.create.response.PollStatusResp
import com.didi.payment.kycservice.kyc.response.PixKeyMigrateInResp
import com.didi.payment.kycservice.cpf.response.CpfGuideResp
import com.didi.payment.kycservice.cpf.response.CpfResultResp
import com.didi.payment.kycservice.platform.response.GuidanceResp
import com.didi.payment.kycservice.platform.response.ResultEntryResp
import com.didi.payment.kycservice.platform.response.TaskResp
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.k

/**
 * The identity check (KYC) requests to the wallet server: create a check task, read its result,
 * submit the result page's form, set the reminder push, read the guide, and a CPF release's guide
 * and result; a Pix key's creation, its move in from another institution and the state of either. Each sends the common
 * parameters with its own fields; the suspending forms throw a transport failure as the IOException.
 * The code names no paths for them: each is a path under `/api/v0/kyc/` (the keys': `/api/v0/pix/key/`) in the style of the
 * wallet's other requests.
 */
class PixNetModel(context: Context) : WNetModel<PixNetModel.KycRpcService>(context, KycRpcService::class.java) {

    suspend fun createTask(source: String?, kycResourceId: String?): TaskResp? =
        request { createTask(source, kycResourceId, null, it) }

    fun createTask(source: String?, kycResourceId: String?, releaseId: String?, callback: k.a_2<TaskResp>) {
        val params = getCommonParam(context)
        params["source"] = source ?: ""
        params["kyc_resource_id"] = kycResourceId ?: ""
        releaseId?.let { params["release_id"] = it }
        service.createTask(params, callback)
    }

    suspend fun checkTask(taskId: String?): ResultEntryResp? = request { checkTaskByCallback(taskId, it) }

    fun checkTaskByCallback(taskId: String?, callback: k.a_2<ResultEntryResp>) = checkTaskByCallback(null, taskId, callback)

    /** The check of a task that a CPF release started ([releaseId]). */
    fun checkTaskByCallback(releaseId: String?, taskId: String?, callback: k.a_2<ResultEntryResp>) {
        val params = getCommonParam(context)
        params["task_id"] = taskId ?: ""
        releaseId?.let { params["release_id"] = it }
        service.checkTask(params, callback)
    }

    suspend fun submitForm(type: Int?, content: String?): WBaseResp? = request {
        val params = getCommonParam(context)
        params["type"] = type ?: -1
        params["content"] = content ?: ""
        service.submitForm(params, it)
    }

    /** Asks the server to remind the user at [time], the time of the chosen hour. */
    fun setDelayPush(time: Long, callback: k.a_2<WBaseResp?>) {
        val params = getCommonParam(context)
        params["time"] = time
        service.setDelayPush(params, callback)
    }

    fun getGuidanceResultForCallback(source: String?, resourceId: String?, callback: k.a_2<GuidanceResp>) {
        val params = getCommonParam(context)
        params["source"] = source ?: ""
        params["kyc_resource_id"] = resourceId ?: ""
        service.getGuidance(params, callback)
    }

    suspend fun getCpfGuideInfo(releaseId: String?, scene: String?): CpfGuideResp? = request {
        val params = getCommonParam(context)
        params["releaseId"] = releaseId ?: ""
        params["scene"] = scene ?: ""
        service.getCpfGuideInfo(params, it)
    }

    suspend fun getCpfResultInfo(releaseId: String?): CpfResultResp? = request {
        val params = getCommonParam(context)
        params["releaseId"] = releaseId ?: ""
        service.getCpfResultInfo(params, it)
    }

    fun createPixKey(keyType: Int, keyVal: String, callback: WNetCallback<PixKeyCreateResp>) = callback.request {
        service.createPixKey(keyParams(keyType, keyVal), it)
    }

    fun reqPixKeyMigrateIn(keyType: Int, keyVal: String, callback: WNetCallback<PixKeyMigrateInResp>) = callback.request {
        service.migrateInPixKey(keyParams(keyType, keyVal), it)
    }

    /** The state of a key being created ([pollType] 1) or moved in (2). */
    fun pollPixKeyStatus(keyType: Int, keyVal: String, pollType: Int, callback: WNetCallback<PollStatusResp>) = callback.request {
        val params = keyParams(keyType, keyVal)
        params["pollType"] = pollType
        service.pollPixKeyStatus(params, it)
    }

    private fun keyParams(keyType: Int, keyVal: String): HashMap<String, Any> {
        val params = getCommonParam(context)
        params["keyType"] = keyType
        params["keyValue"] = keyVal
        return params
    }

    interface KycRpcService : k {
        @f(a = "/api/v0/pix/key/create")
        fun createPixKey(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixKeyCreateResp>)

        @f(a = "/api/v0/pix/key/migrate_in")
        fun migrateInPixKey(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixKeyMigrateInResp>)

        @f(a = "/api/v0/pix/key/status")
        fun pollPixKeyStatus(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PollStatusResp>)

        @f(a = "/api/v0/kyc/task/create")
        fun createTask(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<TaskResp>)

        @f(a = "/api/v0/kyc/task/check")
        fun checkTask(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<ResultEntryResp>)

        @f(a = "/api/v0/kyc/result/form/submit")
        fun submitForm(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<WBaseResp>)

        @f(a = "/api/v0/kyc/push/delay")
        fun setDelayPush(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<WBaseResp?>)

        @f(a = "/api/v0/account/release/guide")
        fun getCpfGuideInfo(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<CpfGuideResp>)

        @f(a = "/api/v0/account/release/result")
        fun getCpfResultInfo(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<CpfResultResp>)

        @f(a = "/api/v0/kyc/guidance")
        fun getGuidance(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<GuidanceResp>)
    }
}
