/*
 * Wraps the safety toolkit's server calls. Most methods post one named endpoint through a fresh
 * BffCaller and pass the parsed result to the caller's ResponseListener, sometimes after showing a
 * toast or refreshing SafeToolkitRepository. The three auto-voice methods share one endpoint and
 * differ only in the parameter they send and in what they do around the callback.
 * confirmInstallation alone builds a signed Request by hand and sends it through
 * RequestDispatcher. buildCommonParams and JarvisParamsBuilder only assemble parameters; the
 * builder returns its BffRequest to the caller.
 */
package com.didiglobal.driver.comp.safetoolkit

import android.util.Base64
import com.didi.safetoolkit.business.triprecording.TripRecordingManager
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.driver.comp.safetoolkit.model.SFAutoRecordResult
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean
import com.didiglobal.driver.comp.safetoolkit.model.SFMonitorData
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.kotlinext.safe
import com.didiglobal.safetyToolkit.model.DShareLocationData
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.Request
import com.garvidor.didi.tnet.RequestDispatcher
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.tnet.bff.BffRequest
import java.text.MessageFormat
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SafetyToolkitApi {

    /**
     * Posts order_id, push_id and code to dexter/driverRecord. Both callbacks are empty, so no
     * result reaches the caller.
     */
    @JvmStatic
    fun uploadDriverRecord(orderId: String?, pushId: String?, code: Int) {
        BffCaller().callWithParams("dexter/driverRecord",
                object : ResponseListener<NBaseResponse> {
                    override fun onSuccess(id: String, response: NBaseResponse?) {
                    }

                    override fun onError(id: String, response: NBaseResponse) {
                    }
                },
                BffCaller.Param("order_id", orderId.safe()),
                BffCaller.Param("push_id", pushId.safe()),
                BffCaller.Param("code", code))
    }

    /*
     开启或者关闭自动录音：
     0：不上传；1：open；2：close
     */
    @JvmStatic
    fun setAutoVoiceConfig(open: Boolean?, listener: ResponseListener<SFAutoRecordResult>? = null) {
        // Maps the nullable flag to the three-state switch in the comment above: null gives 0,
        // true gives 1 and false gives 2.
        val param = BffCaller.Param("auto_voice_switch",
                when {
                    open == null -> 0
                    open -> 1
                    else -> 2
                })
        BffCaller().callWithParams("heimdallr/dSetAutoVoiceConfig",
                object : ResponseListener<SFAutoRecordResult> {
                    override fun onSuccess(requestId: String?, result: SFAutoRecordResult?) {
                        // Shows a mid-screen toast only when the server returned non-empty toast
                        // text.
                        if (!result?.toast.isNullOrEmpty() && result != null) {
                            result.toast?.let {
                                ToastUtils.showMidToastText(it)
                            }
                        }
                        // The refresh sends 1 only for open == true, so false and null both send 0
                        // here, although the request itself sent 2 or 0. The refresh is issued
                        // before the listener is notified.
                        SafeToolkitRepository.requestDetail(null, if (open == true) 1 else 0)
                        listener?.onSuccess(requestId, result)
                    }

                    override fun onError(requestId: String?, result: NBaseResponse?) {
                        // On failure, a non-empty errmsg is shown as a long toast before the
                        // listener hears of the error. This path does no repository refresh.
                        if (!result?.errmsg.isNullOrEmpty() && result != null) {
                            result.errmsg?.let {
                                ToastUtils.showLongToast(it)
                            }
                        }
                        listener?.onError(requestId, result)
                    }
                },
                param)
    }

    /**
     * 和setAutoVoiceConfig区别：不展示toast
     * 开启或者关闭自动录音：
     * 0：不上传；1：open；2：close
     */
    @JvmStatic
    fun setAutoVoiceConfigQuiet(open: Boolean?, listener: ResponseListener<SFAutoRecordResult>?) {
        // Sends the same request with the same null→0, true→1, false→2 switch, and does the same
        // success-path refresh as setAutoVoiceConfig, but shows no toast on either path. listener
        // has no default here, so callers must pass it, though null is allowed.
        BffCaller().callWithParams("heimdallr/dSetAutoVoiceConfig",
                object : ResponseListener<SFAutoRecordResult> {
                    override fun onSuccess(requestId: String?, result: SFAutoRecordResult?) {
                        SafeToolkitRepository.requestDetail(null, if (open == true) 1 else 0)
                        listener?.onSuccess(requestId, result)
                    }

                    override fun onError(requestId: String?, result: NBaseResponse?) {
                        listener?.onError(requestId, result)
                    }
                },
                BffCaller.Param("auto_voice_switch",
                        when {
                            open == null -> 0
                            open -> 1
                            else -> 2
                        }))
    }

    @JvmStatic
    fun sendAutoVoiceAction(actionId: String?, listener: ResponseListener<SFAutoRecordResult>?) {
        // Reuses the auto-voice endpoint but sends only action_id, without auto_voice_switch.
        // Results pass straight through, with no toast and no repository refresh.
        BffCaller().callWithParams("heimdallr/dSetAutoVoiceConfig",
                object : ResponseListener<SFAutoRecordResult> {
                    override fun onSuccess(requestId: String?, result: SFAutoRecordResult?) {
                        listener?.onSuccess(requestId, result)
                    }

                    override fun onError(requestId: String?, result: NBaseResponse?) {
                        listener?.onError(requestId, result)
                    }
                },
                BffCaller.Param("action_id", actionId.safe()))
    }


    fun getItmInfo(status: String?, listener: ResponseListener<SFMonitorData>?) {
        BffCaller().callWithParams(
                "heimdallr/dGetITMInfo",
                listener,
                BffCaller.Param("status", status))
    }

    @JvmStatic
    fun reportMonitorState(type: Int, state: Int, listener: ResponseListener<NBaseResponse>?) {
        BffCaller().callWithParams(
                "heimdallr/dMonitorState",
                listener,
                BffCaller.Param("type", type),
                BffCaller.Param("state", state)
        )
    }

    fun confirmInstallation(listener: ResponseListener<NBaseResponse>?) {
        // Any exception from key setup, signing or building or sending the request is printed and
        // swallowed; in that case listener is never called.
        try {
            // One timestamp feeds both the signed string and the timestamp header, so the two
            // always describe the same instant. Reading the clock twice could make them differ.
            val reqTimestampMilli = System.currentTimeMillis()
            val apiKey = "YOUR_API_KEY"
            val secretKey = "YOUR_API_SECRET"
            // The signed message is the API key followed directly by the millisecond timestamp,
            // with no separator, e.g. the key then 1700000000000.
            val signStr = "$apiKey$reqTimestampMilli"
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8),"HmacSHA256"))
            val digest: ByteArray = mac.doFinal(signStr.toByteArray(Charsets.UTF_8))
            // NO_WRAP keeps the Base64 output on a single line, so it fits in one header value.
            val signature: String = Base64.encodeToString(digest, Base64.NO_WRAP)

            // The session's device id fills the {0} slot of the path.
            val apiName = MessageFormat.format("kapi/v1/dashcam/confirmInstallation/{0}",
                                               SessionInfo.getInstance().deviceId)
            val request = Request.Builder()
                    .setBaseUrl("https://dashcam-api.example/")
                    .setApiName(apiName)
                    .addHeader("x-ckauth-apiKey", apiKey)
                    .addHeader("x-ckauth-reqTimestampMilli", reqTimestampMilli.toString())
                    .addHeader("x-ckauth-signature", signature)
                    .setCommonParams(false)
                    .build()
            RequestDispatcher.getInstance().send(request, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startShareLocation(listener: ResponseListener<DShareLocationData>?) {
        // Both share-location calls send no explicit parameters.
        BffCaller().callWithParams("heimdallr/dShareLocation", listener)
    }

    @JvmStatic
    fun stopShareLocation(listener: ResponseListener<NBaseResponse>?) {
        BffCaller().callWithParams("heimdallr/dStopShareLocation", listener)
    }

    @JvmStatic
    fun buildCommonParams(): HashMap<String, Any?> {
        val args = hashMapOf<String, Any?>()
        args["page"] = AppInfoProxy.getInstance().cityName
        args["in_recording"] = if (TripRecordingManager.instance.isActive()) 1 else 0
        args["oid"] = AppInfoProxy.getInstance().appKey
        args["carpool"] = AppInfoProxy.getInstance().status
        return args
    }


    /**
     * Collects parameters for heimdallr/dJarvisSafetoolkit through chained setters, each returning
     * this. status starts as OffRunning and every other field starts null until set.
     */
    class JarvisParamsBuilder {
        private var status: String? = "OffRunning"
        private var dataVersion: String? = null
        private var openManualRecord: Int? = null
        private var inRecording: Int? = null
        private var oid: String? = null
        private var pushId: String? = null
        private var carpool: Int? = null

        fun setStatus(status: String?): JarvisParamsBuilder {
            this.status = status
            return this
        }

        fun setDataVersion(dataVersion: String?): JarvisParamsBuilder {
            this.dataVersion = dataVersion
            return this
        }

        fun setOpenManualRecord(openManualRecord: Int?): JarvisParamsBuilder {
            this.openManualRecord = openManualRecord
            return this
        }

        fun setInRecording(inRecording: Int?): JarvisParamsBuilder {
            this.inRecording = inRecording
            return this
        }

        fun setOid(oid: String?): JarvisParamsBuilder {
            this.oid = oid
            return this
        }

        fun setPushId(pushId: String?): JarvisParamsBuilder {
            this.pushId = pushId
            return this
        }

        fun setCarpool(carpool: Int?): JarvisParamsBuilder {
            this.carpool = carpool
            return this
        }

        /**
         * Creates a new BffRequest from the fields' current values, so one builder can produce
         * several requests. putParam is called for all seven keys, null values included, and the
         * request is returned without a send call here.
         */
        fun requestJarvisSafetoolkit(callback: ResponseListener<SFDetailBean>): BffRequest<SFDetailBean> {
            val request = BffRequest<SFDetailBean>("heimdallr/dJarvisSafetoolkit", callback)
            request.putParam("status", status)
                    .putParam("data_version", dataVersion)
                    .putParam("in_recording", inRecording)
                    .putParam("oid", oid)
                    .putParam("open_manual_record", openManualRecord)
                    .putParam("push_id", pushId)
                    .putParam("carpool", carpool)

            return request

        }

    }

}
