/*
 * Declares an RPC service rooted at the /mapapi path whose calls pass through UrlRpcInterceptorV2;
 * it declares no methods of its own.
 */
package com.sdk.poibase;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Interceptor;
import com.didichuxing.foundation.rpc.annotation.Path;

@Path(value = "/mapapi")
@Interceptor(value = UrlRpcInterceptorV2.class)
interface MapApiService extends RpcService {

}
