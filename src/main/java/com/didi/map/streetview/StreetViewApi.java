/*
 * Declares the remote request for street-view metadata: fetchMetadata takes a parameter map and
 * hands a StreetViewMetaData result to a callback tagged ThreadType.MAIN.
 */
package com.didi.map.streetview;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * 街景接口
 **/
@com.didichuxing.foundation.rpc.annotation.e(a = UrlRpcInterceptorV2.class)
@com.didichuxing.foundation.rpc.annotation.f(a = "/maps/api/streetview")
public interface StreetViewApi extends com.didichuxing.foundation.rpc.k {

    /**
     * Interface fields are implicitly public static final, so DEFAULT always refers to the one
     * shared holder.
     */
    ServiceHolder DEFAULT = ServiceHolder.INSTANCE;

    /**
     * 拉取街景元数据
     */
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @com.didichuxing.foundation.rpc.annotation.f(a = "/metadata")
    @com.didichuxing.foundation.rpc.annotation.j(a = com.didichuxing.foundation.gson.c.class)
    void fetchMetadata(@com.didichuxing.foundation.rpc.annotation.h(a = "") HashMap<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) com.didichuxing.foundation.rpc.k.a_2<StreetViewMetaData> callback);


    /**
     * The private constructor means INSTANCE, built once when the class loads, is the only
     * ServiceHolder.
     */
    final class ServiceHolder {
        static final StreetViewApi.ServiceHolder INSTANCE = new StreetViewApi.ServiceHolder();

        private ServiceHolder() {
        }
    }
}
