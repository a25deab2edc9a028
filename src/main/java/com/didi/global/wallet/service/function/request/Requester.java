/*
 * Contract that executes a Request of any response type, passed in as its single argument.
 */
package com.didi.global.wallet.service.function.request;

import com.didi.global.wallet.service.function.http.Request;

public interface Requester {

    /**
     * 请求
     *
     * @param callback 回调
     */
    void request(Request<?> callback);
}
