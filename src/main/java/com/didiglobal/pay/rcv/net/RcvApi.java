/*
 * Declares the risk verification trigger and confirm calls on the foundation RpcService framework.
 * For each call, the params map is serialized with Gson as the JSON body sent to its path. The
 * reply is deserialized by PaySecureBodyConverter into an RCVResponse wrapping RCVTriggerResponse
 * or RCVConfirmResponse, and the callback runs on the main thread.
 */
package com.didiglobal.pay.rcv.net;

import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interceptor;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didiglobal.pay.paysecure.net.PaySecureBodyConverter;
import com.didiglobal.pay.paysecure.net.PaySecureNetInterceptor;
import com.didiglobal.pay.rcv.net.response.RCVConfirmResponse;
import com.didiglobal.pay.rcv.net.response.RCVResponse;
import com.didiglobal.pay.rcv.net.response.RCVTriggerResponse;

import java.util.Map;

/**
 * The interceptor is declared on the interface, so both methods pass through
 * PaySecureNetInterceptor without per-method setup.
 */
@Interceptor(value = PaySecureNetInterceptor.class)
public interface RcvApi extends RpcService {

    /**
     * 触发验证
     *
     * @param params Map 参数
     */
    @ContentType(value = "application/json")
    @Deserialization(value = PaySecureBodyConverter.class)
    @Path(value = "/risk-api/out/verify/trigger")
    @Serialization(value = GsonSerializer.class)
    void triggerVerify(@BodyParameter(value = "") Map<String, ? extends Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<? super RCVResponse<RCVTriggerResponse>> callback);

    /**
     * 确认验证
     *
     * @param params Map 参数
     */
    @ContentType(value = "application/json")
    @Deserialization(value = PaySecureBodyConverter.class)
    @Path(value = "/risk-api/out/verify/confirm")
    @Serialization(value = GsonSerializer.class)
    void confirmVerify(@BodyParameter(value = "") Map<String, ? extends Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<? super RCVResponse<RCVConfirmResponse>> callback);
}
