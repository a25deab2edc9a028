package com.didi.gsui.orderflow.rating.base.callback;

import com.didichuxing.foundation.rpc.RpcService;

/** The answer of a rating RPC call: the parsed reply, or the transport failure. */
public interface ResultCallback<T> extends RpcService.Callback<T> {
}
