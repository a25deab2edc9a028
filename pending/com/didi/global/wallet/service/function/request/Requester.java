package com.didi.global.wallet.service.function.request;

public interface Requester {

    /**
     * 请求
     *
     * @param callback 回调
     */
    void request(RequestCallback callback);
}
