package com.sdk.poibase;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/** What the POI clients share: the RPC factory of the app's context and the services made from it. */
class BaseClient {

    protected final RpcServiceFactory rpcFactory;

    BaseClient(Context context) {
        rpcFactory = new RpcServiceFactory(context);
    }

    protected <T extends RpcService> T createService(Class<T> service, String baseUrl) {
        return rpcFactory.newRpcService(service, baseUrl);
    }
}
