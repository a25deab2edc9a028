/*
 * Implements XmlDownloadService for the card widget in two ways. download sends a plain HTTP
 * request through an RPC client and passes the response body, read as a string, to the callback.
 * fetchXmlList asks the BFF endpoint expo/dGetXmlConf for a list of XML strings. Both hand results
 * on through unchecked casts to T. The caller's T therefore has to be String for download and
 * List<String> for fetchXmlList, or later use of the value fails.
 */
package com.didiglobal.driver.component.cardviewnew.serviceprovider

import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.foundation.codec.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.rpc.Rpc
import com.didichuxing.foundation.rpc.RpcClient
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.xml2view.service.XmlDownloadService
import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import java.io.IOException

@AutoRegister
class XmlDownloadServiceProvider : XmlDownloadService {

    /**
     * Built once when the provider is created, from the application context; each download derives
     * a fresh client from it with newBuilder().build().
     */
    private val rpcClient: RpcClient<HttpRequest, HttpResponse2> =
        RpcServiceFactory(DriverApplication.getInstance()).getRpcClient("http")

    override fun <T> download(
        url: String?,
        params: Map<String, Any>?,
        callback: XmlDownloadService.DownloadCallback<T>?
    ) {
        val request = HttpRequest.Builder().url(url).build()
        rpcClient.newBuilder().build().newRpc(request)
            .enqueue(object : Rpc.Callback<HttpRequest, HttpResponse2> {
                override fun onSuccess(response: HttpResponse2?) {
                    // A null response calls neither onSuccess nor onFailure.
                    if (response != null) {
                        val xml = StringDeserializer().deserialize(response.entity.content)
                        callback?.onSuccess(xml as T)
                    }
                }

                override fun onFailure(request: HttpRequest?, e: IOException?) {
                    // Falls back to a fixed message when the exception or its message is null.
                    callback?.onFailure(e?.message ?: "xml download error")
                }
            })
    }

    override fun <T> fetchXmlList(
        callback: XmlDownloadService.DownloadCallback<T>?
    ) {
        // The endpoint takes no extra parameters; results arrive through the listener below.
        BffCaller.getInstance().callWithParams("expo/dGetXmlConf", object : ResponseListener<XmlListResponse> {
            override fun onSuccess(api: String?, response: XmlListResponse?) {
                // Only a non-empty list is handed on
                response?.takeIf { !it.xml_list.isNullOrEmpty() }?.let {
                    callback?.onSuccess(it.xml_list as T)
                }
            }

            override fun onError(api: String?, response: NBaseResponse?) {}
        })
    }

    /**
     * Gson fills xml_list from the "xml_list" JSON key; a missing key leaves it null.
     */
    data class XmlListResponse(
        @SerializedName("xml_list")
        var xml_list: List<String>? = null
    ) : NBaseResponse()

}
