/*
 * Checks a verification code for one order through the BffCaller singleton, sending oid and
 * verify_code to the check-code endpoint and reporting an NCheckVerifyCodeResponse to the caller's
 * listener.
 */
package com.didi.gsui.api;

import com.garvidor.didi.tnet.ResponseListener;
import com.didichuxing.driver.orderflow.common.net.model.NCheckVerifyCodeResponse;
import com.garvidor.didi.tnet.bff.BffCaller;

public class VerifyCodeApi {

    /**
     * 校验验证码
     *
     * @param verifyCode  验证码
     * @param callback  回调
     */
    public static void checkVerifyCode(String oid, String verifyCode, ResponseListener<NCheckVerifyCodeResponse> callback) {
        BffCaller.getInstance().callWithParams("zarya_driver_deal/check-code", callback,
                new BffCaller.Param("oid", oid),
                new BffCaller.Param("verify_code", verifyCode));
    }
}
