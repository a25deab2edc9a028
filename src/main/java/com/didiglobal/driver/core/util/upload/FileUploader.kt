/*
 * Uploads one file through an RPC service built for the given server URL and reports the outcome
 * to an UploadListener. On success the response's data field is serialized to JSON and passed to
 * onSuccess2. A service that cannot be built, a null data field, an IO failure or an exception
 * from the call all end in onError with code -6.
 */
package com.didiglobal.driver.core.util.upload

import android.content.Context
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.rpc.k
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.google.gson.Gson
import java.io.File
import java.io.IOException

/**
 *
 * 文件上传，提供给外部调用的基类
 *
 */
open class FileUploader {
    private val tag = "UploadFileHelper——》"

    fun upload(
        context: Context,
        file: File,
        url: String,
        ticket: String,
        nameSpace: String,
        listener: UploadListener
    ) {
        // A null service ends the upload before any network call.
        val uploadApi = createService(context, url)
        if (null == uploadApi) {
            listener.onError(-6, "")
            return
        }
        try {
            uploadApi.uploadFile(
                ticket,
                nameSpace,
                file,
                object : k.a_2<UploadRs> {
                    override fun onSuccess(o: UploadRs?) {
                        handleSuccess(o)
                    }

                    fun handleSuccess(response: UploadRs?) {
                        val data = response?.data
                        if (null != data) {
                            DriverLogger.getInstance().d3(tag, "success")
                            // Only the data field is serialized, not the whole response, so the
                            // listener never sees fields outside it.
                            val json = Gson().toJson(data)
                            listener.onSuccess2(json)
                        } else {
                            DriverLogger.getInstance().d3(tag, "failure : response null")
                            listener.onError(-6, "")
                        }
                    }

                    override fun onFailure(exception: IOException) {
                        DriverLogger.getInstance().d3(tag, "failure : ${exception.message}")
                        listener.onError(-6, "")
                    }
                })
        } catch (e: Exception) {
            DriverLogger.getInstance().d3(tag, "failure : ${e.message}")
            listener.onError(-6, "")
        }
    }

    /**
     * Builds a new factory and service on every call with no caching, and turns any creation
     * exception into null; the lock is on this uploader instance.
     */
    @Synchronized
    private fun createService(context: Context, server: String): TicketUploadApi? {
        var uploadApi: TicketUploadApi ?
        try {
            uploadApi = RpcServiceFactory(context).newRpcService(TicketUploadApi::class.java, server)
        } catch (e: java.lang.Exception) {
            uploadApi = null
        }
        return uploadApi
    }

    interface UploadListener {
        fun onSuccess2(s: String?)

        fun onError(code: Int, errMsg: String?)
    }
}
