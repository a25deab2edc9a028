/*
 * Declares three calls to the password service under the /pwdapi paths: set, verify correctness
 * and gatekeeper. PaySecureNetInterceptor is declared once on the interface and so covers all
 * three. Each method carries the same annotation set: a class from the gson package, an
 * application/json value, PaySecureBodyConverter and its path. It takes a params map plus a
 * callback tagged with ThreadType.MAIN. Every reply is typed as PaySecureResponse wrapping a data
 * class specific to the call. The methods return void, so results reach the caller only through
 * the callback.
 */
package com.didiglobal.pay.paysecure.net;

import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.k;
import com.didiglobal.pay.paysecure.net.pojo.response.GateKeeperResponse;
import com.didiglobal.pay.paysecure.net.pojo.response.PaySecureResponse;
import com.didiglobal.pay.paysecure.net.pojo.response.SetPwdResponse;
import com.didiglobal.pay.paysecure.net.pojo.response.VerifyPwdResponse;

import java.util.Map;

@e(a = PaySecureNetInterceptor.class)
public interface PaySecureApi extends k {

    /**
     * Password creation; the reply's data is a SetPwdResponse holding a token or a failure reason.
     */
    @j(a = com.didichuxing.foundation.gson.c.class)
    @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
    @com.didichuxing.foundation.rpc.annotation.b(a = PaySecureBodyConverter.class)
    @f(a = "/pwdapi/set")
    void requestSetPassword(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") Map<String, ? extends Object> params,
                            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<PaySecureResponse<SetPwdResponse>> callback);

    /**
     * Password check against /pwdapi/verify/correctness; the reply's data is a VerifyPwdResponse.
     */
    @j(a = com.didichuxing.foundation.gson.c.class)
    @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
    @com.didichuxing.foundation.rpc.annotation.b(a = PaySecureBodyConverter.class)
    @f(a = "/pwdapi/verify/correctness")
    void requestVerifyPassword(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") Map<String, ? extends Object> params,
                               @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<PaySecureResponse<VerifyPwdResponse>> callback);

    /**
     * Gatekeeper request; its reply carries GateKeeperResponse data.
     */
    @j(a = com.didichuxing.foundation.gson.c.class)
    @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
    @com.didichuxing.foundation.rpc.annotation.b(a = PaySecureBodyConverter.class)
    @f(a = "/pwdapi/gatekeeper")
    void requestGatekeeper(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") Map<String, ? extends Object> params,
                           @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<PaySecureResponse<GateKeeperResponse>> callback);
}
