/*
 * Sends one street view metadata query per fetchMetadata call. The factory and the service are
 * built lazily on first use.
 */
package com.didi.map.streetview

import android.content.Context
import com.didi.common.map.model.LatLng
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.k

/**
 * Street View 元数据请求
 */
class StreetViewRpcClient(private val context: Context) {

    private val factory: RpcServiceFactory by lazy {
        RpcServiceFactory(context)
    }

    private val service: StreetViewRpcService by lazy {
        factory.newRpcService(StreetViewRpcService::class.java, "https://maps.googleapis.com/")
    }

    fun fetchMetadata(latLng: LatLng?, key: String, size: StreetViewSize, callback: k.a_2<StreetViewMetaData>?) {
        val map = hashMapOf<String, String>()
        // A null latLng is sent as the text null,null rather than rejected.
        map["location"] = "${latLng?.latitude},${latLng?.longitude}"
        map["key"] = key
        // Joins width and height with an x, so 640 and 320 give 640x320.
        map["size"] = "${size.width}x${size.height}"
        map["source"] = "outdoor"
        service.fetchMetadata(map, callback)
    }

}
