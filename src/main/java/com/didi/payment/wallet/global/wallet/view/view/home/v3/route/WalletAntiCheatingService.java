/*
 * Declares one remote call that posts a parameter map to the anti-cheating path and delivers an
 * AntiCheatingEntity to a callback instead of returning a value. The interface extends k, and its
 * annotations attach RequestMonitorInterceptor and pass ThreadType.MAIN for the callback
 * parameter.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.route;

import com.didi.payment.base.interceptor.RequestMonitorInterceptor;
import com.didichuxing.foundation.gson.c;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.l;
import com.didichuxing.foundation.rpc.k;

import java.util.Map;

@l(a = 30000L)
@e(a = RequestMonitorInterceptor.class)
public interface WalletAntiCheatingService extends k {
    @com.didichuxing.foundation.net.rpc.http.a.b
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
    @j(a = c.class)
    @f(a = "/api/v0/didipay/antiCheating")
    void checkAntiCheating(@h(a = "") Map<String, ? extends Object> map, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<AntiCheatingEntity> callback);
}
