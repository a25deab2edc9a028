package com.didi.map.sug.base;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.k;

/**
 * Base of the place-search models: the context and the RPC services they call.
 */
public class BaseSugModel {
    protected final Context context;
    private final RpcServiceFactory factory;

    public BaseSugModel(Context context) {
        this.context = context;
        this.factory = new RpcServiceFactory(context);
    }

    protected <T extends k> T getRpcService(Class<T> service, String baseUrl) {
        return factory.newRpcService(service, baseUrl);
    }
}
