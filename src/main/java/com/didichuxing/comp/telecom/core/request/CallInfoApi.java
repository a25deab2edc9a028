/*
 * Declares a single asynchronous call that sends a header map and a body map and returns the
 * result as a SessionInfoResponse through the callback. The request path and a JSON media type are
 * given as annotation values.
 */
package com.didichuxing.comp.telecom.core.request;

import com.didichuxing.comp.telecom.core.request.model.SessionInfoResponse;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.k;

import java.util.Map;

public interface CallInfoApi extends k {

    @f(a = "/cc/voip/ext/session/getinfo")
    @j(a = com.didichuxing.foundation.gson.c.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @e(a = "application/json")
    void getCallSessionInfo(@h(a = "") Map<String, ?> headers,
            @com.didichuxing.foundation.rpc.annotation.a_2(a = "") Map<String, ?> body,
            k.a_2<SessionInfoResponse> callback);
}
